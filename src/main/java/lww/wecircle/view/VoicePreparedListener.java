/*
 * Prepared listener for a voice player created by VoiceSavedListener: marks the owning
 * PlayVoiceView as playing, shows the stop icon, starts playback and starts the progress timer.
 */
package lww.wecircle.view;

import android.media.MediaPlayer;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;

class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
	final VoiceSavedListener parent;

	VoicePreparedListener(VoiceSavedListener parent) {
		this.parent = parent;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		synchronized (this) {
			parent.view.isPlaying = true;
			parent.view.setDrawablemid_id(R.drawable.stop);
			DebugLog.logVerbose("PlayVoiceView", "下载完成，正在播放");
			mp.start();
			parent.view.startProgressTimer();
		}
	}
}
