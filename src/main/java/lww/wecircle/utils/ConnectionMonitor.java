package lww.wecircle.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system-dialog broadcast that the Home and recent-apps keys send: Home calls the
 * listener's start(), recent apps its stop().
 */
public class ConnectionMonitor extends BroadcastReceiver {
	private final Context context;
	private LocationController listener;

	public ConnectionMonitor(Context context) {
		this.context = context;
	}

	/**
	 * Sets the listener and starts watching.
	 */
	public void setListener(LocationController listener) {
		this.listener = listener;
		context.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String reason = intent.getStringExtra("reason");
		if ("homekey".equals(reason)) {
			listener.start();
		} else if ("recentapps".equals(reason)) {
			listener.stop();
		}
	}
}
