/*
 * Handler for the plaza fragment. Message 0 logs the application's stored longitude and latitude
 * and then loads circles; other messages are ignored.
 */
package app.veltarix;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.App.App;
import lww.wecircle.utils.DebugLog;

final class LocationHandler extends Handler {

	final PlazaFragment owner;

	LocationHandler(PlazaFragment plazaFragment) {

		owner = plazaFragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			DebugLog.logVerbose(PlazaFragment.TAG, "经度 ："+((App) owner.mainActivity
					.getApplication()).longitude
					+ ", 纬度："+((App) owner.mainActivity.getApplication()).latitude);

			owner.loadCircles();
			break;
		default:
			break;
		}
	}
}
