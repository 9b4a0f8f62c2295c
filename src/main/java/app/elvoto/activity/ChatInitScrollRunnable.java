/*
 * Scrolls the chat's scroll view to its bottom when run, so the newest message is in view.
 */
package app.elvoto.activity;

import android.view.View;

class ChatInitScrollRunnable implements Runnable {

    final ChatActivity activity;

    ChatInitScrollRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        this.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
