/*
 * Reloads the circle detail screen when a broadcast with the action "open.link.advertising"
 * arrives; every other action is ignored.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// ==================== 广告链接广播接收器 ====================
class AdLinkReceiver extends BroadcastReceiver {
    final CircleDetailActivity activity;

    AdLinkReceiver(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the literal keeps a null action from throwing.
        if ("open.link.advertising".equals(intent.getAction())) {
            activity.loadCircleInfo();
        }
    }
};
