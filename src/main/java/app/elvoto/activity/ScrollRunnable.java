/*
 * Scrolls the news list after the layout shrinks, by a distance built from the activity's stored
 * location and pending values.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.view.XListView;

class ScrollRunnable implements Runnable {
    private final int oldHeight;
    private final int newHeight;
    final KeyboardLayoutListener2 outer;

    ScrollRunnable(final KeyboardLayoutListener2 listener, final int oldh, final int h) {
        outer = listener;
        oldHeight = oldh;
        newHeight = h;
    }

    @Override
    public void run() {
        XListView listView = outer.activity.newsList;
        // For example, a location[1] of 900, heights of 1800 and 1000, and a pendingStateB of 100
        // give a dy of 1800; with a pendingStateA of 150 and a max screen size of 1920, the list
        // scrolls 30 px over 500 ms.
        int dy = (outer.activity.location[1] + (oldHeight - newHeight) + outer.activity.pendingStateB);
        listView.smoothScrollBy(
                dy + outer.activity.pendingStateA - ((App) outer.activity.getApplication())
                        .getMaxScreenSize(), 500);
    }
}
