/*
 * Timer task that calls the view's click listener only while the view's lastTapTime is still
 * positive.
 */
package lww.wecircle.view;

import java.util.TimerTask;

import lww.wecircle.utils.DebugLog;

class ImageClickTask extends TimerTask {
	final MyImageView view;

	ImageClickTask(MyImageView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// 在双击退出事件没有触发的情况下，触发单机事件
		if (this.view.lastTapTime > 0) {
			DebugLog.logInfo("MyImageView", "点击事件");
			view.clickListener.onClick(this.view);
		}
	}
}
