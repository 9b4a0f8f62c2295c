/*
 * Opens a chat with the friend whose FrienddataItem is tagged on the clicked view. It passes the
 * friend's id, avatar and nickname, the current user's own nickname and avatar from UserInfo, and
 * a fixed friends circle with id "1" and a name taken from a string resource.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.datamodel.UserInfo;

class FriendChatClickListener implements View.OnClickListener {

    final ElvotoFriendsActivity activity;
    FriendChatClickListener(ElvotoFriendsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 好友聊天
        FrienddataItem item = (FrienddataItem) v.getTag();
        Intent i = new Intent(activity, ChatActivity.class);
        i.putExtra("userid", item.user_id);
        i.putExtra("avatar", item.avatar);
        i.putExtra("nick_name", item.nick_name);
        i.putExtra("mnick_name", UserInfo.getInstance().nick_name);
        i.putExtra("mavatar", UserInfo.getInstance().avatar);
        i.putExtra("circle_id", "1");
        i.putExtra("circle_name", activity.getString(R.string.my_friends_cir));
        activity.startActivity(i);
    }
}
