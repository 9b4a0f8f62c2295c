/*
 * Returns PlayVoiceView to its stopped state once playback ends: the player is released, the
 * playing flag and position are cleared, the play icon is shown, progress is zeroed and the
 * progress timer is stopped.
 */
package lww.wecircle.view;

import android.media.MediaPlayer;

import lww.wecircle.R;

class PlayVoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final PlayVoiceView view;

	PlayVoiceCompletionListener(PlayVoiceView view) {
		this.view = view;
	}

	/*
	 * 当播放完成的时候回自动调用这个函数
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (this) {
			mp.stop();
			mp.release();
			view.isPlaying = false;
			view.setDrawablemid_id(R.drawable.play);
			view.mediaPlayer = null;
			view.pausePosition = 0;
			view.progress = 0;
			view.setProgress(0);
			view.stopProgressTimer();
		}
	}
}
