/*
 * Smooth-scrolls the login scroll view to y = -unusedCount when that stored height is positive;
 * otherwise it does nothing.
 */
package app.elvoto.activity;

class LoginScrollRunnable implements Runnable {
	final LoginActivity activity;

	LoginScrollRunnable(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.unusedCount > 0) {
			activity.scrollView.smoothScrollTo(0, -activity.unusedCount);
		}
	}
}
