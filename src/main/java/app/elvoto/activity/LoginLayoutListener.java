/*
 * When the reported bounds have a positive height, stores that height in unusedCount and posts
 * retryRunnable to run 500 ms later.
 */
package app.elvoto.activity;

import android.os.Handler;

import lww.wecircle.view.BoundsCallback;

class LoginLayoutListener implements BoundsCallback {

	final LoginActivity activity;

	LoginLayoutListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBoundsChanged(int left, int top, int right, int bottom) {

		// Zero or negative height is ignored.
		if (bottom > top) {
			activity.unusedCount = bottom - top;

			// A Handler built with no arguments binds to the calling thread's Looper, so this
			// callback must run on a thread that has one.
			new Handler().postDelayed(activity.retryRunnable, 500);

		}
	}
}
