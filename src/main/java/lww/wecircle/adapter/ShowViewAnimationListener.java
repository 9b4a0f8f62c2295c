/*
 * Makes the adapter's writeNewsView visible as soon as a show animation starts, and again when it
 * ends, so the view is on screen for the whole animation.
 */
package lww.wecircle.adapter;

import android.view.View;
import android.view.animation.Animation;

class ShowViewAnimationListener implements Animation.AnimationListener {

	final NewsAdapter adapter;

	ShowViewAnimationListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.writeNewsView.setVisibility(View.VISIBLE);

	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
		adapter.writeNewsView.setVisibility(View.VISIBLE);
	}

}
