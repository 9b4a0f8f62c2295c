/*
 * Runnable that calls KefuActivity.loadMessages when run, so a reload can be posted or scheduled.
 */
package app.elvoto.activity;

class KefuRefreshTask implements Runnable {
	final KefuActivity activity;

	KefuRefreshTask(KefuActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.loadMessages();
	};

}
