/*
 * Receives IM broadcasts while a chat screen is open. One action carries a serialized MESSAGE,
 * which is routed by its type, circle and sender. A second action closes the screen.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlalia.circe.jspp.FROM;
import com.lorlalia.circe.jspp.MESSAGE;

import lww.wecircle.utils.DebugLog;

class ChatMessageReceiver extends BroadcastReceiver {
    final ChatActivity chatActivity;

    ChatMessageReceiver(ChatActivity chatActivity) {
        this.chatActivity = chatActivity;
    }

    public void onReceive(Context context, Intent intent) {
        if ("cn.web.im2".equals(intent.getAction())) {
            MESSAGE message = (MESSAGE) intent.getExtras().getSerializable("msg");
            DebugLog.logDebug("ChatActivity", "\u6536\u5230\u6D88\u606F" + message);
            FROM from = new FROM(message.getFrom());
            // A sender without a usable uid cannot be matched to this chat, so the message is
            // dropped before any routing.
            if (from.getUid() == null || from.getUid().equals(".") || from.getUid().equals("null"))
                return;
            // Send receipts go to the handler. Messages from this friend in this circle are shown
            // here, and any other message shows the tap-to-switch bar.
            if (message.getType().equals("sendsuss")) {
                // SendSuccessRunnable forwards the receipt to chatActivity.handler as what 101.
                chatActivity.uiHandler.post(new SendSuccessRunnable(this, message));
            } else if (message.getCircle_id().equals(chatActivity.circleId) && from.getUid().equals(chatActivity.friendId)) {
                chatActivity.runOnUiThread(new ReceivedMessageRunnable(this, message));
            } else {
                chatActivity.showOtherOneBar(message);
            }
        } else if ("clear.del.friend".equals(intent.getAction())) {
            // Any friend-removal broadcast closes this chat, without checking which friend it
            // names.
            chatActivity.finish();
        }
    }
}
