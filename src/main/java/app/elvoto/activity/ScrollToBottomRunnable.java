/*
 * Scrolls the chat's scroll view to the bottom. AttachToggleListener posts it 500 ms after showing
 * the attachment panel.
 */
package app.elvoto.activity;

import android.view.View;

class ScrollToBottomRunnable implements Runnable {
    final AttachToggleListener listener;

    ScrollToBottomRunnable(AttachToggleListener listener) {
        this.listener = listener;
    }

    public void run() {
        listener.chatActivity.scrollView.fullScroll(View.FOCUS_DOWN);
    }
}
