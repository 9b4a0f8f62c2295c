/*
 * Runs once an audio file has been saved: it hands the animation to the given handler as message
 * 1004, then builds a player for the file. The player gets a completion listener that frees it and
 * resets the animation.
 */
package lww.wecircle.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import com.lorlalia.circe.net.AttachSavedListener;
import com.lorlalia.circe.utils.AudioUtils;

import java.io.File;

class AudioClickSavedListener implements AttachSavedListener {
	private final AnimationDrawable animation;
	private final Handler handler;
	private final Context context;

	AudioClickSavedListener(AnimationDrawable animation, Handler handler,
			Context context) {
		this.animation = animation;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void onSaved(File file) {
		DebugLog.logVerbose("AUDIO_DOWNLOADED", file.getAbsolutePath());
		// The animation travels as msg.obj so the handler's thread can act on it.
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = animation;
		handler.sendMessage(msg);
		// The false flag and listener are passed on to AudioUtils as given.
		MediaPlayer mp = AudioUtils.getMediaPlayer(context,
				file.getAbsolutePath(), false, new AudioClickCompletionListener(
						animation));
		// the player prepares in the background: it starts when ready
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer player) {
				player.start();
			}
		});
	}
}
