package app.elvoto.activity;

class ChatInitScrollRunnable implements Runnable {

    final ChatActivity activity;

    ChatInitScrollRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
