/*
 * Opens a notice from its row. The AllNewsItem is read from the tag of the row's R.id.nname child,
 * not from the clicked view. Members of the notice's circle get NewsDetailActivity started for a
 * result with request code 101. Others get the circle's CircleDataActivity page instead.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NoticeOpenClickListener implements View.OnClickListener {
    final CirNoticesActivity activity;

    NoticeOpenClickListener(CirNoticesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem item = (AllNewsItem) view.findViewById(R.id.nname).getTag();
        if (item.is_in_circle == 1) {
            Intent intent = new Intent(activity,
                    NewsDetailActivity.class);
            intent.putExtra("news_id", item.nid);
            intent.putExtra("user_id", item.user_id);
            intent.putExtra("is_firend", item.is_firend);
            // Model 1 when the current user wrote the notice, 2 otherwise; UserInfo's user_id must
            // be non-null or equals throws.
            intent.putExtra("model", UserInfo.getInstance().user_id.equals(
                    item.user_id) ? 1 : 2);
            intent.putExtra("tag", 0);
            intent.putExtra("hf_userid", item.user_id);
            intent.putExtra("hf_username", item.nick_name);
            intent.putExtra("is_top", item.is_top);
            intent.putExtra("newsdetail", item);
            activity.startActivityForResult(intent, 101);
        } else {
            Intent intent = new Intent(activity,
                    CircleDataActivity.class);
            intent.putExtra("circleId", item.circle_id);
            activity.startActivity(intent);
        }
    }
}
