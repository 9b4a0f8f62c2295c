/*
 * Ends playback of a clicked audio clip: frees the player and rewinds its animation to the first
 * frame.
 */
package lww.wecircle.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class AudioClickCompletionListener implements MediaPlayer.OnCompletionListener {
	private final AnimationDrawable animation;

	AudioClickCompletionListener(AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Released here, so the player cannot be reused after this callback.
		mp.release();
		animation.stop();
		animation.selectDrawable(0);
	}
}
