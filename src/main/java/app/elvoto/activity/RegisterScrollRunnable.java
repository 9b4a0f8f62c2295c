/*
 * When flag is positive, scrolls scrollView to flag minus the measured title height and
 * button_margin_size. For example, 800 - 96 - 20 scrolls to y 684.
 */
package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

/**
 * 注册页面滚动
 *
 */
class RegisterScrollRunnable implements Runnable {
	RegisterScrollRunnable(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public void run() {
		if (activity.flag > 0) {
			int titleHeight = UiTools.measureViewHeight(activity
					.findViewById(R.id.ntv));
            activity.scrollView.smoothScrollTo(0, activity.flag - titleHeight
					- activity.getResources().getDimensionPixelSize(
									R.dimen.button_margin_size));
		}
	}
}
