// Stand-in for the JPush SDK: how push notifications are shown; notificationDefaults is a
// Notification.DEFAULT_* mask (sound, vibrate, lights).
package cn.jpush.android.api;

import android.app.Notification;
import android.content.Context;

public class BasicPushNotificationBuilder {
	public int notificationDefaults = Notification.DEFAULT_ALL;

	public BasicPushNotificationBuilder(Context context) {
	}
}
