/*
 * Runs on the UI thread to build a chat entry from a received MESSAGE with buildChat, passing 1,
 * and to add it to the chat view with the flags true, true, false.
 */
package app.elvoto.activity;

import com.lorlalia.circe.jspp.MESSAGE;

class ReceivedMessageRunnable implements Runnable {
    final ChatMessageReceiver receiver;
    private final MESSAGE message;

    ReceivedMessageRunnable(ChatMessageReceiver receiver, MESSAGE message) {
        this.receiver = receiver;
        this.message = message;
    }

    public void run() {
        receiver.chatActivity.addChatView(receiver.chatActivity.buildChat(message, 1), true, true, false);
    }
}
