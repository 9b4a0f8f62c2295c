/*
 * Implements LocationController so that start() logs an info line and calls the activity's
 * moveToBackground, while stop() does nothing.
 */
package app.elvoto.activity;

import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.LocationController;

class HomeKeyListener implements LocationController {
	final MainTabActivity3 activity;

	HomeKeyListener(MainTabActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void start() {
		DebugLog.logInfo("MainTabActivity", "按了home键");
		activity.moveToBackground();
	}

	@Override
	public void stop() {
	}
}
