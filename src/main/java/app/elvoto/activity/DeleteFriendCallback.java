/*
 * Handles the server reply to a delete-friend request made from MyFCMembersActivity. On code "0"
 * it deletes the friend and the chat dialog from local storage and shows a success toast. It then
 * broadcasts clearDelFriendAction with the user id. Any other code shows the server's msg instead.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.database.CircleDao;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class DeleteFriendCallback implements ResponseListener {
	
	final MyFCMembersActivity activity;
	
	private final FrienddataItem friend;
	
	DeleteFriendCallback( MyFCMembersActivity activity, FrienddataItem friend ) {
		this.activity = activity;
		this.friend = friend;
	}
	
	@Override
	public void onResult(Object result) {
		// The loading indicator is hidden before parsing, so it also clears for a null reply or a
		// parse failure.
		activity.showLoading(false, R.string.connecting);
		try {
			if (result != null) {
				JSONObject obj = new JSONObject((String) result);
				String code = obj.getString("code");
				if (code != null && code.equals("0")) {
					CircleDao.getInstance().deleteFriend(friend.user_id);// 删除好友
					CircleDao.getInstance().deleteChatDialog(friend.user_id, "1");// 删除聊天
					ToastUtil.showToastRes(activity, R.string.delete_friend_suss, Toast.LENGTH_SHORT);
					// MembersReceiver handles this action by removing the friend from friendList
					// and redrawing the list and title.
					Intent intent = new Intent(MyFCMembersActivity.clearDelFriendAction);
					intent.putExtra("user_id", friend.user_id);
					activity.sendBroadcast(intent);
				} else {
					String msg = obj.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
};
