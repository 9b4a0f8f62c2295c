/*
 * When a recording finishes playing, releases the player and resets RecordView's playing flag,
 * position, seconds and progress bar. It also restores the play icon and stops the level ticker.
 */
package lww.wecircle.view;

import android.media.MediaPlayer;

import lww.wecircle.R;

class RecordCompletionListener implements MediaPlayer.OnCompletionListener {
	final RecordView view;

	RecordCompletionListener(RecordView view) {
		this.view = view;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (this) {
			mp.stop();
			mp.release();
			view.isPlaying = false;
			view.playProgress.setDrawablemid_id(R.drawable.play);
			view.player = null;
			view.playPosition = 0;
			view.playSeconds = 0;
			view.playProgress.setProgress(0);
			view.stopLevelTicker();
		}
	}
}
