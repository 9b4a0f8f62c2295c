/*
 * Scrolls the chat activity's scroll view fully down when run, showing the last message.
 */
package app.elvoto.activity;

import android.view.View;

class ChatScrollDownRunnable implements Runnable {

    final ChatActivity activity;

    ChatScrollDownRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
