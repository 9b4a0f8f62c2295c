/*
 * Middle step of the resize scroll chain: posts ChatScrollBottomRunnable on the scroll view, so
 * the scroll happens 500 ms after the resize is seen.
 */
package app.elvoto.activity;

class ChatScrollRunnable implements Runnable {

    final ChatResizeListener listener;

    ChatScrollRunnable(ChatResizeListener chatResizeListener) {
        this.listener = chatResizeListener;
    }

    public void run() {
        this.listener.activity.scrollView.postDelayed(new ChatScrollBottomRunnable(this), 500);
    }
}
