/*
 * When the recording's player is ready, marks RecordView as playing, shows the stop icon, starts
 * playback and starts the level ticker.
 */
package lww.wecircle.view;

import android.media.MediaPlayer;

import lww.wecircle.R;

class RecordPreparedListener implements MediaPlayer.OnPreparedListener {
	final RecordView view;

	RecordPreparedListener(RecordView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (this) {
			view.isPlaying = true;
			view.playProgress.setDrawablemid_id(R.drawable.stop);
			mp.start();
			view.startLevelTicker();
		}
	}
}
