/*
 * When the fade-in animation ends, makes the activity's title bar visible and calls startAutoHide;
 * start and repeat events are ignored.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeInAnimationListener implements Animation.AnimationListener {

	final LookLargeImageActivity activity;

	FadeInAnimationListener(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		activity.titleBar.setVisibility(View.VISIBLE);
		// startAutoHide is called only after the bar has been made visible.
		activity.startAutoHide();
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
