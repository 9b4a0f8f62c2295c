/*
 * Keeps the unread apply count and the friend list of MyFCMembersActivity current. One action
 * resets the count to 0 in UserInfo and App's stored ints, and another stores the current count.
 * clearDelFriendAction removes one friend by user id and redraws the list. addFriendAction reloads
 * the list through refreshList.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;

class MembersReceiver extends BroadcastReceiver {
	
	final MyFCMembersActivity activity;
	
	MembersReceiver( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if("clear.remai".equals(intent.getAction())) {
			UserInfo.getInstance().un_read_apply_num = 0;
			((App) activity.getApplication()).putDefaultInt("un_read_apply_num", 0);
		} else if ("cn.wec.add".equals(intent.getAction())) {
			((App) activity.getApplication()).putDefaultInt("un_read_apply_num", UserInfo.getInstance().un_read_apply_num);
		} else if (MyFCMembersActivity.clearDelFriendAction.equals(intent.getAction())) {
			String user_id = intent.getExtras().getString("user_id");
			FrienddataItem friendToDelete = null;
			for(FrienddataItem f : activity.friendList) {
				// Only entries with type 0 are compared, and the loop stops at the first match, so
				// one entry at most is removed per broadcast.
				if (f.type == 0 && f.user_id.equals(user_id)) {
					friendToDelete = f;
					break;
				}
			}
			if (friendToDelete != null) {
				((App) activity.getApplication())
						.removeInputCache(friendToDelete.user_id);
				activity.friendList.remove(friendToDelete);
				// Recomputed after removal, so 5 friends become 4 in the title.
				activity.setTitleTextWithLimit(String.format(activity.getString(R.string.myfcmembers),
                        activity.friendList.size()), 9);
				activity.friendAdapter.setData(activity.arrangeFriends(
                        activity.friendList));
			}
		} else if (MyFCMembersActivity.addFriendAction.equals(intent.getAction())) {
			activity.refreshList();
		}
	}
	
};
