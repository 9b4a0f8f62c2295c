/*
 * Result callback for JPush tag registration. On success it installs a default notification
 * builder whose defaults always include lights and add sound or vibration according to AppConfig
 * flags. On timeout code 6002 it posts the tags again as message 1004 after a delay, but only when
 * a network is connected.
 */
package lww.wecircle.utils;

import android.app.Notification;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

import lww.wecircle.App.AppConfig;

class TagsResultCallback implements TagAliasCallback {
    final JPushManager manager;

    TagsResultCallback(JPushManager manager) {
        this.manager = manager;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {

        switch (code) {
            case 0:
                BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this.manager.context);
                // Flags are OR-ed onto the builder's existing defaults. AppConfig is read only
                // when this callback runs, so the sound and vibrate choices are fixed at that
                // moment.
                builder.notificationDefaults |= Notification.DEFAULT_LIGHTS;
                if (AppConfig.isSoundOn) {
                    builder.notificationDefaults |= Notification.DEFAULT_SOUND;
                }
                if (AppConfig.isVibrateOn) {
                    builder.notificationDefaults |= Notification.DEFAULT_VIBRATE;
                }
                // Applies to notifications shown with the default builder from now on.
                JPushInterface.setDefaultPushNotificationBuilder(builder);
                break;

            case 6002:
                if (UiTools.isNetworkConnected(this.manager.context)) {
                    // 1000 * 60 ms is 60 s. No retry is scheduled while offline.
                    this.manager.aliasHandler.sendMessageDelayed(this.manager.aliasHandler.obtainMessage(1004, tags), 1000 * 60);
                }
                break;
            default:
                String logs = "Failed with errorCode = " + code;
        }
    }
}
