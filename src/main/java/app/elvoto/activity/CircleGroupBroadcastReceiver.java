/*
 * Routes two broadcasts to the circle group screen: "lww.circle.cir_rq_msg" refreshes the request
 * list, and "lww.circle.up_cir_msg" reloads the group data for the activity's current circleId;
 * other actions do nothing.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// ==================== 广播接收器 ====================
class CircleGroupBroadcastReceiver extends BroadcastReceiver {
    final CircleGroupActivity activity;

    CircleGroupBroadcastReceiver(CircleGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("lww.circle.cir_rq_msg".equals(intent.getAction())) {// 刷新申请列表
            activity.refreshReceiveList();
        } else if ("lww.circle.up_cir_msg".equals(intent.getAction())) { // 更新圈子信息
            activity.loadUpCircles(activity.circleId);
        }
    }
}
