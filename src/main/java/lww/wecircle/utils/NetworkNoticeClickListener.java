package lww.wecircle.utils;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The no-network notice opens the system's network settings.
 */
class NetworkNoticeClickListener implements View.OnClickListener {
	private final Activity activity;

	NetworkNoticeClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
