/*
 * Scrolls the detail page's scroll view to the bottom and then calls focusEditText, in that order,
 * so the input has been scrolled to before it gets focus.
 */
package app.elvoto.activity;

import android.widget.ScrollView;

class NewsScrollDownRunnable implements Runnable {

    final NewsDetailActivity activity;

    NewsScrollDownRunnable(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        activity.focusEditText();
    }
}
