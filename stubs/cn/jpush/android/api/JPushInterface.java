// Stand-in for the JPush SDK. There is no push server: the stand-in keeps the alias, the tags, the
// stopped state and the default notification builder in memory, answers setAliasAndTags with
// code 0 at once, and clears notifications through the NotificationManager. A push reaches the
// app as a broadcast with these action and extra names, e.g. ACTION_NOTIFICATION_RECEIVED with
// EXTRA_EXTRA holding the payload JSON, sent to the app's receivers.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
	public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_MSG_ID = "cn.jpush.android.MSG_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	private static String alias;
	private static Set<String> tags = Collections.emptySet();
	private static boolean stopped;
	private static BasicPushNotificationBuilder defaultBuilder;

	public static void init(Context context) {
	}

	/** A null alias or null tags leave the stored ones unchanged. */
	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
		synchronized (JPushInterface.class) {
			if (newAlias != null)
				alias = newAlias;
			if (newTags != null)
				tags = new LinkedHashSet<String>(newTags);
		}
		if (callback != null)
			callback.gotResult(0, newAlias, newTags);
	}

	public static synchronized String getAlias(Context context) {
		return alias;
	}

	public static synchronized Set<String> getTags(Context context) {
		return Collections.unmodifiableSet(tags);
	}

	public static synchronized void stopPush(Context context) {
		stopped = true;
	}

	public static synchronized void resumePush(Context context) {
		stopped = false;
	}

	public static synchronized boolean isPushStopped(Context context) {
		return stopped;
	}

	public static synchronized void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		defaultBuilder = builder;
	}

	public static synchronized BasicPushNotificationBuilder getDefaultPushNotificationBuilder() {
		return defaultBuilder;
	}

	public static void clearAllNotifications(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}

	public static void clearNotificationById(Context context, int id) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
	}

	/** Reports an opened notification to the push server; there is none, so nothing is sent. */
	public static void reportNotificationOpened(Context context, String msgId) {
	}
}
