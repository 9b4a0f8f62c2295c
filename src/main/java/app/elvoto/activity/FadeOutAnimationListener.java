/*
 * When the fade-out animation ends, sets the title bar to INVISIBLE, which keeps its layout space;
 * start and repeat events are ignored.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.animation.Animation;

class FadeOutAnimationListener implements Animation.AnimationListener {

	final LookLargeImageActivity activity;

	FadeOutAnimationListener(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	public void onAnimationEnd(Animation animation) {
		// The bar is hidden only at the end, so it stays drawn while it fades.
		activity.titleBar.setVisibility(View.INVISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
	}
}
