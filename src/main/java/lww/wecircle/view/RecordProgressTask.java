/*
 * Timer task that adds one to RecordView's playSeconds on each run and shows the count on the play
 * progress bar, until the count passes the bar's maximum.
 */
package lww.wecircle.view;

import java.util.TimerTask;

import lww.wecircle.utils.DebugLog;

class RecordProgressTask extends TimerTask {
	final RecordView view;

	RecordProgressTask(RecordView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (this.view.playSeconds <= this.view.playProgress.getMax()) {
			this.view.playSeconds++;
			this.view.playProgress.setProgress(view.playSeconds);
			DebugLog.logDebug("RecordView", "progress=" + this.view.playSeconds);
		}
	}
}
