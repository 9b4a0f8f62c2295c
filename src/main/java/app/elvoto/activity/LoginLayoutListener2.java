/*
 * When the watched bounds have a positive height, stores that height in mode and runs refreshTask
 * 500 ms later on this thread's looper. A zero or negative height (b <= t) is ignored.
 */
package app.elvoto.activity;

import android.os.Handler;

import lww.wecircle.view.BoundsCallback;

class LoginLayoutListener2 implements BoundsCallback {
    LoginLayoutListener2(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    final RegisterOrLoginActivity activity;

    @Override
    public void onBoundsChanged(int l, int t, int r, int b) {
        if (b > t) {
            activity.mode = b - t;
            Handler handler = new Handler();
            handler.postDelayed(activity.refreshTask, 500);
        }
    }
}
