/*
 * Smoothly scrolls the activity's scroll view to the pending distance recorded by the bounds
 * callback. A zero or negative distance is skipped.
 */
package app.elvoto.activity;

class ScrollRunnable2 implements Runnable {
    final InputUserInfoActivity activity;

    ScrollRunnable2(InputUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pendingScroll > 0) {
            activity.scrollView.smoothScrollTo(0, activity.pendingScroll);
        }
    }
}
