/*
 * Animation listener that refits the image's ratio and then centres it when an animation on the
 * image view ends; start and repeat events are ignored.
 */
package lww.wecircle.view;

import android.view.animation.Animation;

class ImageViewAnimListener implements Animation.AnimationListener {
	final MyImageView view;

	ImageViewAnimListener(MyImageView view) {
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		view.fitImageRatio();
		view.centerImage();
	}
}
