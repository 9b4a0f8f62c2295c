/*
 * Turns a completed swipe-back gesture into a back press on BaseActivity; start, state and scroll
 * events are ignored.
 */
package app.elvoto.activity;

import lww.wecircle.activity.swipebacklib.SwipeBackListener;

class SwipeBackFinishListener implements SwipeBackListener {

    final BaseActivity activity;

    SwipeBackFinishListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onSwipeStart() {
    }

    public void onStateChanged(int state) {
    }

    public void onScroll(int state, float percent) {
    }

    /**
     * Uses onBackPressed rather than finish, so any back handling the activity has also runs on a
     * swipe.
     */
    public void onSwipeBack() {
        this.activity.onBackPressed();
    }
}
