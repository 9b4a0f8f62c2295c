/*
 * Runnable that asks the notice activity to refresh its notices.
 */
package app.elvoto.activity;

class ReloadRunnable implements Runnable {
	final CircleNoteiceActivity activity;

	ReloadRunnable(CircleNoteiceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshNotices();
	}
}
