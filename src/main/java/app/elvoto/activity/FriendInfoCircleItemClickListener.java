/*
 * Row click listener for the circle list in FriendInfoActivity. Circles the user belongs to open
 * CircleNewsActivity; others open CircleDataActivity, requesting a result with code 110.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class FriendInfoCircleItemClickListener implements AdapterView.OnItemClickListener {
    final FriendInfoActivity activity;

    FriendInfoCircleItemClickListener(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The row's circledataItem is stored as the tag of its unread_num child view, so binding
        // must set it there.
        circledataItem tag = (circledataItem) view.findViewById(R.id.unread_num).getTag();

        int is_in_circle = tag.is_in_circle;
        // Only an is_in_circle of exactly 1 counts as a member; any other value opens the circle's
        // details instead.
        if (is_in_circle == 1) { // 是圈子成员
            Intent intent = new Intent(activity, CircleNewsActivity.class);
            intent.putExtra("circle_id", tag.circle_id);
            intent.putExtra("titlename", tag.circle_name);
            // A root_circle_id of "0" is passed together with model 2.
            intent.putExtra("root_circle_id", "0");
            intent.putExtra("model", 2);
            activity.startActivity(intent);
            return;
        }

        Intent intent = new Intent(activity, CircleDataActivity.class);
        intent.putExtra("circleId", tag.circle_id);
        activity.startActivityForResult(intent, 110);
    }
}
