/*
 * Opens a profile screen when an avatar in the chat is tapped. The message's flag and the chat's
 * circleId pick the target. A flag of 0 opens PersionInfoActivity. Otherwise, a null or "1"
 * circleId opens FriendInfoActivity for the message's friend, and any other circle opens
 * Friend_Cir_InfoActivity with the circle details and the chat's friendId.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.SingleChat;

class ChatAvatarClickListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatAvatarClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View v) {
        // The avatar and msgcontent_ll must share a parent, and msgcontent_ll must carry the
        // SingleChat as its tag.
        SingleChat ci = (SingleChat) ((View) v.getParent()).findViewById(R.id.msgcontent_ll).getTag();
        Intent intent;
        if (this.activity.circleId == null || this.activity.circleId.equals("1")) {
            if (ci.flag == 0) {
                this.activity.openActivity(PersionInfoActivity.class);
            } else {
                intent = new Intent(this.activity, FriendInfoActivity.class);
                intent.putExtra("user_id", ci.friend);
                this.activity.startActivity(intent);
            }
        } else if (ci.flag == 0) {
            this.activity.openActivity(PersionInfoActivity.class);
        } else {
            // In a circle chat, the user id comes from the activity's friendId rather than from
            // the message.
            intent = new Intent(this.activity, Friend_Cir_InfoActivity.class);
            intent.putExtra("circle_id", this.activity.circleId);
            intent.putExtra("circle_name", this.activity.circleName);
            intent.putExtra("user_id", this.activity.friendId);
            this.activity.startActivity(intent);
        }
    }
}
