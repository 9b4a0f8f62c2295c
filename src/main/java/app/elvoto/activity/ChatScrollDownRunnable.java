package app.elvoto.activity;

class ChatScrollDownRunnable implements Runnable {

    final ChatActivity activity;

    ChatScrollDownRunnable(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom.
        this.activity.scrollView.fullScroll(130);
    }
}
