/*
 * Routes one incoming chat message to the activity as either the user's own message or a friend's,
 * based on the sender id in the message's from field.
 */
package app.elvoto.activity;

import com.lorlalia.circe.jspp.FROM;
import com.lorlalia.circe.jspp.MESSAGE;

import lww.wecircle.datamodel.UserInfo;

class MessageDispatchTask implements Runnable {
    final GroupChatActivity activity;
    private final MESSAGE message;

    MessageDispatchTask(GroupChatActivity activity, MESSAGE message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        FROM from = new FROM(message.getFrom());

        // A sender uid of "." is dropped without being shown.
        if (from.getUid().equals(".")) {
            return;
        }
        // Messages sent from this user's own id, for example from another session, are drawn on
        // the user's side.
        if (from.getUid().equals(UserInfo.getInstance().user_id)) {
            activity.addMyMessage(message);
        } else {
            activity.addFriendMessage(message);
        }
    }
}
