/*
 * Removes the adapter's writeNewsView from layout once a hide animation ends; the start and repeat
 * callbacks do nothing, so the view stays visible while the animation runs.
 */
package lww.wecircle.adapter;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {

	final NewsAdapter adapter;

	HideViewAnimationListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		adapter.writeNewsView.setVisibility(View.GONE);
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
