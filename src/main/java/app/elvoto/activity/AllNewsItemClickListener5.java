/*
 * Routes taps in the all-news list to one of three screens, chosen by the row's layout and data.
 * Rows that carry an nname view are posts. In-circle posts open NewsDetailActivity with the item
 * and its author fields, and other posts open CircleDataActivity for the item's circle. Rows with
 * a title view instead open mWebview on the item's url. The clicked item is read from the tag of
 * that child view, so the adapter must store it there.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

/**
 * 全部动态单击监听
 */
class AllNewsItemClickListener5 implements AdapterView.OnItemClickListener {
    AllNewsItemClickListener5(AllNewsActivity activity) {
        this.activity = activity;
    }

    final AllNewsActivity activity;

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position,
            long id) {
        // The first and last positions never react. For a count of 10, only positions 1 to 8 open
        // anything.
        if (position > 0 && position < adapter.getCount() - 1) {
            View nameview = v.findViewById(R.id.nname);
            View titleview = v.findViewById(R.id.title);
            // The nname view is checked first, so a row holding both views is handled as a post.
            if (nameview != null) { // 主帖
                AllNewsItem item = (AllNewsItem) nameview.getTag();
                if (item.is_in_circle == 1) { // 圈内新闻
                    Intent in = new Intent(activity,
                            NewsDetailActivity.class);
                    in.putExtra("news_id", item.nid);
                    in.putExtra("user_id", item.user_id);
                    in.putExtra("is_firend", item.is_firend);
                    // model is 1 when the signed-in user wrote the post and 2 otherwise. equals is
                    // called on the signed-in user_id, so that value must be non-null.
                    in.putExtra(
                            "model",
                            UserInfo.getInstance().user_id
                                    .equals(item.user_id) ? 1 : 2);
                    in.putExtra("tag", 0);
                    in.putExtra("hf_userid", item.user_id);
                    in.putExtra("hf_username", item.nick_name);
                    in.putExtra("is_top", item.is_top);
                    in.putExtra("newsdetail", item);
                    activity.startActivity(in);
                } else { // 不在圈内，打开圈子资料
                    Intent circleIntent = new Intent(activity,
                            CircleDataActivity.class);
                    circleIntent.putExtra("circleId", item.circle_id);
                    activity.startActivity(circleIntent);
                }
            } else if (titleview != null) {
                AllNewsItem item = (AllNewsItem) titleview
                        .getTag();
                Intent detail = new Intent(activity,
                        mWebview.class);
                detail.putExtra("url", item.url);
                detail.putExtra("model", 0);
                activity.startActivity(detail);
            }
        }
    }
}
