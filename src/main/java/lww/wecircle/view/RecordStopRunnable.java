/*
 * Stops the recorder if it is still recording, then drops it and resets startTime to the current
 * time.
 */
package lww.wecircle.view;

class RecordStopRunnable implements Runnable {
	final RecordView view;

	RecordStopRunnable(RecordView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (this.view.recorder != null) {
			if (this.view.recorder.isRecording()) {
				this.view.recorder.stop();
			}
			// startTime briefly holds the elapsed milliseconds. The bar maximum is set only for a
			// clip to be sent that lasted more than one second and at most 60 seconds; for
			// example, seconds=12 gives 120.
			this.view.startTime = System.currentTimeMillis() - this.view.startTime;
			if (this.view.sendAudio && this.view.startTime > 1000 && this.view.startTime <= 60000) {
				this.view.playProgress.setMax(this.view.seconds * 1000 / 100);
			}
			this.view.recorder = null;
			this.view.startTime = System.currentTimeMillis();
		}
	}
}
