/*
 * Last step of the resize scroll chain: it reaches the activity through ChatScrollRunnable and its
 * listener, then scrolls the chat to the bottom.
 */
package app.elvoto.activity;

import android.view.View;

class ChatScrollBottomRunnable implements Runnable {

    final ChatScrollRunnable runnable;

    ChatScrollBottomRunnable(ChatScrollRunnable chatScrollRunnable) {
        this.runnable = chatScrollRunnable;
    }

    public void run() {
        this.runnable.listener.activity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
