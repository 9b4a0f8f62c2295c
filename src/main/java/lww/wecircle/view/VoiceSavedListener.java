/*
 * Runs when a voice attachment has been saved to a file. It notifies the view's handler, sets the
 * view's maximum from the file, records the file path in preferences under the voice key, and
 * replaces any playing player with one for the new file.
 */
package lww.wecircle.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlalia.circe.net.AttachSavedListener;
import com.lorlalia.circe.utils.AudioUtils;

import java.io.File;

import lww.wecircle.utils.DebugLog;

class VoiceSavedListener implements AttachSavedListener {
	final PlayVoiceView view;
	private final String voiceKey;
	private final String suffix;

	VoiceSavedListener(PlayVoiceView view, String voiceKey, String suffix) {
		this.view = view;
		this.voiceKey = voiceKey;
		this.suffix = suffix;
	}

	@Override
	public void onSaved(File file) {
		DebugLog.logVerbose("PlayVoiceView", "file.getAbsolutePath()=" + file.getAbsolutePath());
		view.handler.sendMessage(view.handler.obtainMessage(101));
		view.setMax(file.getAbsolutePath());
		SharedPreferences sf = view.getContext().getSharedPreferences("lww.wecircle.persion.voice", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sf.edit();
		// The stored value is the absolute path, an underscore, then the suffix.
		edit.putString(voiceKey, new StringBuffer(file.getAbsolutePath()).append("_").append(suffix).toString());
		edit.commit();
		if (view.mediaPlayer != null) {
			try {
				// Only a player that is currently playing is stopped and released; the reference
				// is overwritten below either way.
				if (view.mediaPlayer.isPlaying()) {
					view.mediaPlayer.stop();
					view.mediaPlayer.reset();
					view.mediaPlayer.release();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		view.mediaPlayer = AudioUtils.getMediaPlayer(view.getContext(), file.getAbsolutePath(), false,
				new VoiceCompletionListener(this));
		// The prepared listener is attached once the player exists, and it starts playback when
		// preparation completes.
		view.mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
	}
}
