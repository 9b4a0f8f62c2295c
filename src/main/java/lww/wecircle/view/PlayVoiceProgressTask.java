/*
 * Timer task that advances the voice view's progress by one step per run and pushes it to the
 * view, stopping once progress exceeds the maximum.
 */
package lww.wecircle.view;

import java.util.TimerTask;

import lww.wecircle.utils.DebugLog;

class PlayVoiceProgressTask extends TimerTask {
	final PlayVoiceView view;

	PlayVoiceProgressTask(PlayVoiceView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (this.view.progress <= this.view.getMax()) {
			this.view.progress++;
			this.view.setProgress(view.progress);
			DebugLog.logDebug("RecordView", "progress=" + this.view.progress);
		}
	}
}
