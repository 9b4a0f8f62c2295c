/*
 * Applies a successful member removal. The member is dropped from all three tab lists, the adapter
 * is pointed at the current tab's list, and the tab counts are updated. A failed reply toasts the
 * server's message, and a null reply only hides loading.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class RemoveMemberResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;
    private final CircleMemberData member;

    RemoveMemberResponseHandler(CircleMembersActivity activity, CircleMemberData member) {
        super();
        this.activity = activity;
        this.member = member;
    }

    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result == null)
            return;
        try {
            JSONObject json = new JSONObject((String) result);
            String code = json.getString("code");
            if (code != null && code.equals("0")) {
                activity.allMembers.remove(member);
                // The friend and non-friend lists are skipped when they are null or empty.
                if (activity.friendMembers != null && activity.friendMembers.size() > 0)
                    activity.friendMembers.remove(member);
                if (activity.nonFriendMembers != null && activity.nonFriendMembers.size() > 0)
                    activity.nonFriendMembers.remove(member);
                // currentTab picks the list the adapter shows: 1 for all members, 2 for friends, 3
                // for non-friends.
                if (activity.currentTab == 1)
                    activity.memberAdapter.setMembers(activity.allMembers);
                if (activity.currentTab == 2)
                    activity.memberAdapter.setMembers(activity.friendMembers);
                if (activity.currentTab == 3)
                    activity.memberAdapter.setMembers(activity.nonFriendMembers);
                // updateTabCounts gets the removed member's isFriend value after all the lists
                // have been changed.
                activity.updateTabCounts(member.isFriend);
                ToastUtil.showToastRes(activity, R.string.removeciclemembersuss, Toast.LENGTH_SHORT);
            } else {
                ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
