/*
 * Keeps the conversation list in step with IM broadcasts. A general IM action reloads the current
 * tab, a clear action sets one friend's unread count to zero, and an incoming-message action
 * updates the unread badge.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlalia.circe.jspp.MESSAGE;

import java.util.Iterator;

import lww.wecircle.datamodel.ChatDialog;

class ChatRecordsReceiver extends BroadcastReceiver {
    final ChatRecordsActivity activity;

    ChatRecordsReceiver(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // These are separate ifs, but each one tests a different action, so only one of them runs
        // for a given intent.
        if ("cn.web.im".equals(intent.getAction()))
            activity.loadChats(activity.currentTab);
        if (ChatRecordsActivity.CLEAR_ACTION.equals(intent.getAction())) {
            String friendId = intent.getExtras().getString("friend_id");
            Iterator iterator = activity.chatDialogs.iterator();
            while (iterator.hasNext()) {
                ChatDialog dialog = (ChatDialog) iterator.next();
                // Only the first conversation with that friend id is cleared before the loop
                // stops. The adapter is refreshed only when a match is found.
                if (dialog.friend_id.equals(friendId)) {
                    dialog.unread = 0;
                    activity.adapter.setDialogs(activity.chatDialogs);
                    break;
                }
            }
        }
        if ("cn.web.im2".equals(intent.getAction())) {
            MESSAGE msg = (MESSAGE) intent.getSerializableExtra("msg");
            activity.updateUnreadBadge(msg);
        }
    }
}
