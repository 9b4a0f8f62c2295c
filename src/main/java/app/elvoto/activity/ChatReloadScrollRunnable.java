/*
 * Scrolls the chat view to its bottom when run, bringing the newest message into view.
 */
package app.elvoto.activity;

import android.view.View;

class ChatReloadScrollRunnable implements Runnable {

    final ChatActivity activity;

    ChatReloadScrollRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
