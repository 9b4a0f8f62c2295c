/*
 * Opens ChatActivity for the FrienddataItem stored as the clicked view's tag. It passes the
 * friend's id, avatar and nickname, the current user's nickname and avatar from UserInfo, and
 * circle id "1" with the my-friends circle name.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;

class FriendChatClickListener2 implements View.OnClickListener {
	
	final MyFCMembersActivity activity;
	
	FriendChatClickListener2( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		FrienddataItem item = (FrienddataItem)v.getTag();
		Intent intent = new Intent(activity, ChatActivity.class);
		intent.putExtra("userid", item.user_id);// friend userid
		intent.putExtra("avatar", item.avatar);// friend avatar
		intent.putExtra("nick_name", item.nick_name);// friend nickname
		intent.putExtra("mnick_name", UserInfo.getInstance().nick_name);// my nickname
		intent.putExtra("mavatar", UserInfo.getInstance().avatar);// my avatar
		intent.putExtra("circle_id", "1");
		intent.putExtra("circle_name", activity.getString(R.string.my_friends_cir));
		activity.startActivity(intent);
	}
	
};
