/*
 * Handles taps on rows of the news list and chooses the screen to open from which child view the
 * row holds.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final CircleNewsActivity activity;

    NewsItemClickListener(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only positions strictly between the first and last are handled, the same bounds the
        // circle list uses.
        if (position > 0 && position < parent.getCount() - 1) {
            View text = view.findViewById(R.id.nname);
            View ad = view.findViewById(R.id.title);
            // A row with an nname child is a news post. Otherwise, a row with a title child opens
            // its tag's url in mWebview with model 0, and a row with neither child does nothing.
            if (text != null) {
                AllNewsItem tag = (AllNewsItem) text.getTag();
                // Only posts with is_in_circle 1 open the detail screen, with the same extras
                // NewsDetailClickListener2 sends; any other value calls openCircleData instead.
                if (tag.is_in_circle == 1) {
                    Intent intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("news_id", tag.nid);
                    intent.putExtra("user_id", tag.user_id);
                    intent.putExtra("is_firend", tag.is_firend);
                    intent.putExtra("model", UserInfo.getInstance().user_id.equals(tag.user_id) ? 1 : 2);
                    intent.putExtra("tag", 0);
                    intent.putExtra("hf_userid", tag.user_id);
                    intent.putExtra("hf_username", tag.nick_name);
                    intent.putExtra("is_top", tag.is_top);
                    intent.putExtra("newsdetail", tag);
                    activity.startActivity(intent);
                } else {
                    activity.openCircleData();
                }
            } else if (ad != null) {
                AllNewsItem tag = (AllNewsItem) ad.getTag();
                Intent intent = new Intent(activity, mWebview.class);
                intent.putExtra("url", tag.url);
                intent.putExtra("model", 0);
                activity.startActivity(intent);
            }
        }
    }
}
