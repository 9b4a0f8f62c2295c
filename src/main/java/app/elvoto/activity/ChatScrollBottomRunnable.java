package app.elvoto.activity;

class ChatScrollBottomRunnable implements Runnable {

    final ChatScrollRunnable runnable;

    ChatScrollBottomRunnable(ChatScrollRunnable chatScrollRunnable) {
        this.runnable = chatScrollRunnable;
    }

    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom.
        this.runnable.listener.activity.scrollView.fullScroll(130);
    }
}
