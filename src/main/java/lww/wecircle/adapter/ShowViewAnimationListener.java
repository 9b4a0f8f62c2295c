package lww.wecircle.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Makes the write-news view visible at the start of the animation, so it shows while animating in.
 */
class ShowViewAnimationListener implements Animation.AnimationListener {

	final NewsAdapter adapter;

	ShowViewAnimationListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		adapter.writeNewsView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation arg0) {
	}

	@Override
	public void onAnimationStart(Animation arg0) {
		adapter.writeNewsView.setVisibility(View.VISIBLE);
	}

}
