/*
 * Opens the screen that matches a tapped row in the CirNotices list. The row's AllNewsItem is read
 * from the tag of whichever child view the row has. A news row, which has an nname view, opens
 * NewsDetailActivity or CircleDataActivity. A row with only a title view opens mWebview on the
 * item's url.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class CirNoticesItemClickListener implements AdapterView.OnItemClickListener {
    final CirNoticesActivity activity;

    CirNoticesItemClickListener(CirNoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> framelayout, View view, int position, long l) {
        Intent intent;
        // Skip the header and footer rows
        if(position>0 && position<framelayout.getCount()-1) {
            View itemView = view.findViewById(R.id.nname);
            if (itemView != null) {
                AllNewsItem newsDetail = (AllNewsItem) itemView.getTag();
                // Only an is_in_circle of 1 opens the post itself. Any other value opens the
                // circle's page with just its circle_id.
                if (newsDetail.is_in_circle==1) {
                    intent = new Intent(activity, NewsDetailActivity.class);
                    intent.putExtra("news_id", newsDetail.nid);
                    intent.putExtra("user_id", newsDetail.user_id);
                    intent.putExtra("is_firend", newsDetail.is_firend);
                    // model is 1 when the post's author is the logged-in user and 2 otherwise.
                    intent.putExtra("model", UserInfo.getInstance().user_id.equals(newsDetail.user_id) ? 1 : 2);
                    intent.putExtra("tag", 0);
                    intent.putExtra("hf_userid", newsDetail.user_id);
                    intent.putExtra("hf_username", newsDetail.nick_name);
                    intent.putExtra("is_top", newsDetail.is_top);
                    intent.putExtra("newsdetail", newsDetail);
                    // Request code 101 lets CirNoticesActivity tell this detail screen's result
                    // apart from others.
                    activity.startActivityForResult(intent, 101);
                } else {
                    intent = new Intent(activity, CircleDataActivity.class);
                    intent.putExtra("circleId", newsDetail.circle_id);
                    activity.startActivity(intent);
                }
            } else {
                View circleView = view.findViewById(R.id.title);
                if (circleView != null) {
                    AllNewsItem newsDetail = (AllNewsItem) circleView.getTag();
                    intent = new Intent(activity, mWebview.class);
                    intent.putExtra("url", newsDetail.url);
                    intent.putExtra("model", 0);
                    activity.startActivity(intent);
                }
            }
        }
    }
}
