/*
 * Scrolls the detail page's scroll view to the bottom, then calls focusEditText. Scrolling comes
 * first so the input is at the bottom when it gets focus.
 */
package app.elvoto.activity;

import android.widget.ScrollView;

class NewsScrollDownDelayRunnable implements Runnable {

    final NewsDetailActivity activity;

    NewsScrollDownDelayRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        activity.focusEditText();
    }
}
