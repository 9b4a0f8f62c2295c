/*
 * Prepares and toggles the member action popup when a row of the circle member list is tapped. It
 * reads the row's member from the name view's tag. It then sets the visibility, text and
 * backgrounds of the activity's shared buttons from that member and the viewer's memberLevel, and
 * tags the buttons with the member. Tapping the viewer's own row skips the popup and opens the
 * viewer's own news instead.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.datamodel.UserInfo;

class CircleMemberItemClickListener implements AdapterView.OnItemClickListener {

    final CircleMembersActivity activity;

    CircleMemberItemClickListener(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 and below are ignored, so only rows after the first can open the popup.
        if (position <= 0) {
            return;
        }
        // The row must carry its CircleMemberData as the tag of its R.id.name view.
        CircleMemberData member = (CircleMemberData) view.findViewById(R.id.name).getTag();
        activity.addFriendButton.setTag(member);
        // Add friend is shown for any isFriend value other than 1, while chat and shield are
        // hidden only on the viewer's own row.
        activity.addFriendButton.setVisibility(member.isFriend != 1 ? View.VISIBLE : View.GONE);
        activity.chatButton.setVisibility(member.user_id.equals(UserInfo.getInstance().user_id) ? View.GONE : View.VISIBLE);
        activity.shieldButton.setVisibility(member.user_id.equals(UserInfo.getInstance().user_id) ? View.GONE : View.VISIBLE);
        // Shield status 1 offers the "show news" label and 2 the "shield news" label; any other
        // value keeps whatever text the button had before.
        if (member.is_shield == 1) {
            activity.shieldButton.setText(activity.getString(R.string.show_circle_friend_news));
        } else if (member.is_shield == 2) {
            activity.shieldButton.setText(activity.getString(R.string.shield_circle_friend_news));
        }
        // On the viewer's own row any open popup is closed and none is shown. With no circle id,
        // or with circle "1", the viewer's news list opens in model 1; otherwise the viewer's own
        // circle info screen opens.
        if (member.user_id.equals(UserInfo.getInstance().user_id)) {
            if (activity.popupDialog.isShowing()) {
                activity.popupDialog.dismiss();
            }
            if (member.user_id.equals(UserInfo.getInstance().user_id)) {
                if (activity.circleId == null || activity.circleId.equals("1")) {
                    Intent intent = new Intent(activity, NewsListActivity.class);
                    intent.putExtra("name", activity.getString(R.string.mynews));
                    intent.putExtra("model", 1);
                    activity.startActivity(intent);
                } else {
                    Intent intent = new Intent(activity, Mine_Cir_InfoActivity.class);
                    intent.putExtra("circle_id", activity.circleId);
                    intent.putExtra("circle_name", activity.circleName);
                    intent.putExtra("user_id", member.user_id);
                    activity.startActivity(intent);
                }
            }
            return;
        }
        // A viewer at level 3 never gets manager or remove actions. The select button takes the
        // top-rounded shape only while chat is visible; otherwise it takes the cancel style.
        if (activity.memberLevel == 3) {
            activity.setManagerButton.setVisibility(View.GONE);
            activity.removeMemberButton.setVisibility(View.GONE);
            activity.selectUserButton.setBackgroundResource(activity.chatButton.getVisibility() == View.VISIBLE ? R.drawable.corners_top_s : R.drawable.cancel_bt_bg_s);
            activity.chatButton.setBackgroundResource(R.drawable.corners_buttom_s);
        } else {
            // A status-1 member gets no manager or remove actions from a viewer below level 1.
            // When the viewer is level 1, the branch below returns at once, so no button is tagged
            // and no popup appears.
            if (member.statu == 1 && activity.memberLevel != 1) {
                activity.setManagerButton.setVisibility(View.GONE);
                activity.removeMemberButton.setVisibility(View.GONE);
                activity.selectUserButton.setBackgroundResource(activity.chatButton.getVisibility() == View.VISIBLE ? R.drawable.corners_top_s : R.drawable.cancel_bt_bg_s);
                activity.chatButton.setBackgroundResource(R.drawable.corners_buttom_s);
            } else if (member.statu == 1) {
                return;
            } else if (activity.memberLevel == 1 || activity.memberLevel == 99) {
                activity.setManagerButton.setVisibility(View.VISIBLE);
                activity.removeMemberButton.setVisibility(View.VISIBLE);
                if (member.statu == 2) {
                    activity.setManagerButton.setText(activity.getString(R.string.cancelcirclemanager));
                } else {
                    activity.setManagerButton.setText(R.string.setascirclemanager);
                }
            } else if (activity.memberLevel == 2) {
                if (member.statu == 2) {
                    activity.setManagerButton.setVisibility(View.GONE);
                    activity.removeMemberButton.setVisibility(View.GONE);
                    activity.selectUserButton.setBackgroundResource(activity.chatButton.getVisibility() == View.VISIBLE ? R.drawable.corners_top_s : R.drawable.cancel_bt_bg_s);
                    activity.chatButton.setBackgroundResource(R.drawable.corners_buttom_s);
                } else if (member.statu == 3) {
                    activity.setManagerButton.setVisibility(View.GONE);
                    activity.removeMemberButton.setVisibility(View.VISIBLE);
                    activity.selectUserButton.setBackgroundResource(R.drawable.corners_top_s);
                    activity.chatButton.setBackgroundResource(R.drawable.corners_mid_s);
                } else {
                    activity.removeMemberButton.setVisibility(View.VISIBLE);
                    activity.selectUserButton.setBackgroundResource(R.drawable.corners_top_s);
                    activity.chatButton.setBackgroundResource(R.drawable.corners_mid_s);
                }
            }
            // These two buttons are re-tagged only outside the level-3 branch; at level 3 they are
            // hidden and keep any earlier tag.
            activity.setManagerButton.setTag(member);
            activity.removeMemberButton.setTag(member);
        }
        activity.selectUserButton.setTag(member);
        // The popup is toggled, so tapping while it is showing closes it instead of reopening it.
        if (activity.popupDialog.isShowing()) {
            activity.popupDialog.dismiss();
        } else {
            activity.popupDialog.show();
        }
    }
}
