/*
 * When the player is ready, marks the voice view as playing, shows the stop icon, starts playback
 * and starts the progress timer.
 */
package lww.wecircle.view;

import android.media.MediaPlayer;

import lww.wecircle.R;

class PlayVoicePreparedListener implements MediaPlayer.OnPreparedListener {
	final PlayVoiceView view;

	PlayVoicePreparedListener(PlayVoiceView view) {
		this.view = view;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (this) {
			view.isPlaying = true;
			view.setDrawablemid_id(R.drawable.stop);
			mp.start();
			view.startProgressTimer();
		}
	}
}
