/*
 * Reacts to a change in a watched view's bounds. The view's height is stored as the pending scroll
 * distance, and the activity's scroll runnable is scheduled to run half a second later.
 */
package app.elvoto.activity;

import android.os.Handler;

import lww.wecircle.view.BoundsCallback;

class KeyboardLayoutListener4 implements BoundsCallback {
    final InputUserInfoActivity activity;

    KeyboardLayoutListener4(InputUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        // Example: top 100 and bottom 700 store 600. A zero or negative height schedules nothing.
        if (bottom > top) {
            activity.pendingScroll = bottom - top;
            // scroll after a short delay
            new Handler().postDelayed(activity.scrollRunnable, 500);
        }
    }
}
