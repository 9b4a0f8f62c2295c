/*
 * Smoothly scrolls newsList to position 1, but only while needsRefresh is set, as
 * CircleNewsPageHandler does on page-1 loads.
 */
package app.elvoto.activity;

class ScrollToTopTask implements Runnable {
    final CircleNewsActivity activity;

    ScrollToTopTask(CircleNewsActivity circleNewsActivity) {
        this.activity = circleNewsActivity;
    }

    @Override
    public void run() {
        if (activity.needsRefresh) {
            activity.newsList.smoothScrollToPosition(1);
        }
    }
}
