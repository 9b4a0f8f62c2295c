package app.elvoto.activity;

import android.view.View;

class ScrollToBottomTask2 implements Runnable {
    final ScrollChangeListener listener;

    ScrollToBottomTask2(ScrollChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // Scrolls to the bottom. The input then takes focus.
        listener.activity.scrollView.fullScroll(View.FOCUS_DOWN);
        listener.activity.focusEditText();
    }
}
