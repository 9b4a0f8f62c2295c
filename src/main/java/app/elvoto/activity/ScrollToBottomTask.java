/*
 * Scrolls the given ScrollView to its bottom when run. It is a Runnable so the scroll can run once
 * the view has laid out new content.
 */
package app.elvoto.activity;

import android.widget.ScrollView;

class ScrollToBottomTask implements Runnable {
    final GroupChatActivity activity;
    private final ScrollView scrollView;

    ScrollToBottomTask(GroupChatActivity activity, ScrollView scrollView) {
        this.activity = activity;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
