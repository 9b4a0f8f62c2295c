/*
 * Responds to a tap on the action control in a circle row of the industry circle list. The
 * circle's data item is read from the tag of the sibling ll_action view. For a member, the circle
 * is either opened on the news screen or, if that screen is already open, pushed to it by
 * broadcast, and the row's unread badge is hidden. For a non-member, the group manager screen
 * opens instead.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CircleActionClickListener2 implements View.OnClickListener {
    final IndustryCirGroupActivity activity;

    CircleActionClickListener2(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tapped view and ll_action share a parent, so the data item is found through that
        // parent rather than on the clicked view itself.
        View parent = (View) v.getParent();
        View layout = parent.findViewById(R.id.ll_action);
        CirGroupDataItem cirGroupDataItem = (CirGroupDataItem) layout.getTag();
        // An is_in_circle value of 1 takes the member path. Any other value opens the group
        // manager screen.
        if (cirGroupDataItem.getIs_in_circle() == 1) {
            // When the news screen is already open, a broadcast updates that screen in place
            // instead of starting a second copy.
            if (activity.isActivityOpen(CircleNewsActivity.class)) {
                Intent broadIntent = new Intent("cn.wec.create.circle.update");
                broadIntent.putExtra("circleId", cirGroupDataItem.getCircle_id());
                broadIntent.putExtra("circlename", cirGroupDataItem.getCircle_name());
                activity.setResult(110, broadIntent);
                activity.sendBroadcast(broadIntent);
            } else {
                Intent intent = new Intent(activity, CircleNewsActivity.class);
                intent.putExtra("circle_id", cirGroupDataItem.getCircle_id());
                intent.putExtra("titlename", cirGroupDataItem.getCircle_name());
                // Circle id "1" gets model 1, and every other id gets model 2.
                if (cirGroupDataItem.getCircle_id().equals("1"))
                    intent.putExtra("model", 1);
                else intent.putExtra("model", 2);
                activity.setResult(110, intent);
                activity.startActivity(intent);
            }
            // The unread badge in the same row is hidden on both member paths.
            View parentView = (View) v.getParent();
            View view = parentView.findViewById(R.id.unread_num);
            view.setVisibility(View.GONE);
        } else {
            Intent intent = new Intent(activity, CirGroupManagerActivity.class);
            intent.putExtra("circleid", cirGroupDataItem.getCircle_id());
            intent.putExtra("model", 1);
            intent.putExtra("type", 1);
            activity.startActivity(intent);
        }

    }
}
