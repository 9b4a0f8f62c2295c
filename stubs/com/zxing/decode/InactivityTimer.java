// Stand-in for the app's scan inactivity timer (not in the first commit): finishes the scan screen
// after five minutes without a decode; onActivity() restarts the wait, shutdown() ends it.
package com.zxing.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class InactivityTimer {
	private static final long DELAY_MS = 5 * 60 * 1000L;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable finisher;

	public InactivityTimer(final Activity activity) {
		finisher = new Runnable() {
			@Override
			public void run() {
				activity.finish();
			}
		};
		onActivity();
	}

	public void onActivity() {
		handler.removeCallbacks(finisher);
		handler.postDelayed(finisher, DELAY_MS);
	}

	public void shutdown() {
		handler.removeCallbacks(finisher);
	}
}
