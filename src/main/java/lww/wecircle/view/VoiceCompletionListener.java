/*
 * Completion listener for a voice player created by VoiceSavedListener. It releases the player and
 * returns the owning PlayVoiceView to its stopped state: play icon, zero position and progress,
 * and no progress timer.
 */
package lww.wecircle.view;

import android.media.MediaPlayer;

import lww.wecircle.R;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoiceSavedListener parent;

	VoiceCompletionListener(VoiceSavedListener parent) {
		this.parent = parent;
	}

	/*
	 * 当播放完成的时候回自动调用这个函数
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		synchronized (this) {
			mp.stop();
			mp.release();
			parent.view.isPlaying = false;
			parent.view.setDrawablemid_id(R.drawable.play);
			parent.view.mediaPlayer = null;
			parent.view.pausePosition = 0;
			parent.view.progress = 0;
			parent.view.setProgress(0);
			parent.view.stopProgressTimer();
		}
	}
}
