package app.elvoto.activity;

class ChatReloadScrollRunnable implements Runnable {

    final ChatActivity activity;

    ChatReloadScrollRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
