/*
 * Scrolls scrollView to y = -mode when mode is positive. Nothing happens while mode is 0 or less.
 */
package app.elvoto.activity;

class LoginScrollRunnable2 implements Runnable {
	LoginScrollRunnable2(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}

	final RegisterOrLoginActivity activity;

	@Override
	public void run() {
		if (activity.mode > 0)
			activity.scrollView.smoothScrollTo(0, -activity.mode);
	}
}
