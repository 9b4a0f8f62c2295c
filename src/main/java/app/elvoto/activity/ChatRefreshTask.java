/*
 * Timer task that sends message 1003 to the chat activity's handler each time it fires, so the
 * handling runs on the handler's thread rather than the timer thread.
 */
package app.elvoto.activity;

import android.os.Message;

import java.util.TimerTask;

class ChatRefreshTask extends TimerTask {

    final ChatActivity activity;

    ChatRefreshTask(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        Message msg = new Message();
        msg.what = 1003;
        this.activity.handler.sendMessage(msg);
    }
}
