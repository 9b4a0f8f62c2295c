/*
 * Wraps NewCircleActivity.refreshList as a Runnable, so it can be posted or scheduled to run
 * later.
 */
package app.elvoto.activity;

class RefreshRunnable5 implements Runnable {
    final NewCircleActivity activity;

    RefreshRunnable5(NewCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshList();
    }
}
