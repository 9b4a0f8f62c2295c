/*
 * When the watched bounds have a positive height, stores that height in flag and runs
 * countdownRunnable 500 ms later on this thread's looper. A zero or negative height is ignored.
 */
package app.elvoto.activity;

import android.os.Handler;

import lww.wecircle.view.BoundsCallback;

class RegisterLayoutListener implements BoundsCallback {
    RegisterLayoutListener(RegisterActivity activity) {
        this.activity = activity;
    }

    final RegisterActivity activity;

    @Override
    public void onBoundsChanged(int l, int t, int r, int b) {
        if (b > t) {
            activity.flag = b - t;
            Handler handler = new Handler();
            handler.postDelayed(activity.countdownRunnable, 500);
        }
    }
}
