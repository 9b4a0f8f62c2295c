package app.elvoto.activity;

class ScrollToBottomTask2 implements Runnable {
    final ScrollChangeListener listener;

    ScrollToBottomTask2(ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 130 is View.FOCUS_DOWN, which scrolls to the bottom. The input then takes focus.
        listener.activity.scrollView.fullScroll(130);
        listener.activity.focusEditText();
    }
}
