/*
 * Frees a finished MediaPlayer and stops its animation, back on the first frame.
 */
package lww.wecircle.utils;

import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;

class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
	private final AnimationDrawable animation;

	AudioCompletionListener(AnimationDrawable animation) {
		this.animation = animation;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mp.release();
		animation.stop();
		// Frame 0 is shown again so the icon looks idle after stop.
		animation.selectDrawable(0);
	}
}
