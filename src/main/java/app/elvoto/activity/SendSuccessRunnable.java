/*
 * Forwards a server send receipt to the chat activity's handler as a what-101 message.
 * ChatMessageHandler then marks the matching sent message as sent and sets its time.
 */
package app.elvoto.activity;

import android.os.Message;

import com.lorlalia.circe.jspp.MESSAGE;

class SendSuccessRunnable implements Runnable {
    final ChatMessageReceiver receiver;
    private final MESSAGE message;

    SendSuccessRunnable(ChatMessageReceiver receiver, MESSAGE message) {
        this.receiver = receiver;
        this.message = message;
    }

    public void run() {
        Message msg = new Message();
        msg.what = 101;
        msg.obj = message;
        receiver.chatActivity.handler.sendMessage(msg);
    }


}
