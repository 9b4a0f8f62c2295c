/*
 * Timer task that tells the view's title listener that the view should now be hidden.
 */
package lww.wecircle.view;

import java.util.TimerTask;

class ImageHideTask extends TimerTask {
	final MyImageView view;

	ImageHideTask(MyImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.titleListener.onViewStateChanged(this.view, false);
	}
}
