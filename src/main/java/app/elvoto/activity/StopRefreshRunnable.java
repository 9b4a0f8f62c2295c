package app.elvoto.activity;

/**
 * Ends the pull-down animation of MakeOverCircleActivity's list.
 */
class StopRefreshRunnable implements Runnable {
	final MakeOverCircleActivity activity;

	StopRefreshRunnable(MakeOverCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.stopRefresh();
	}
}
