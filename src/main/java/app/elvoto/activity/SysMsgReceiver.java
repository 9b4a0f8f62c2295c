/*
 * Keeps the message center current on incoming broadcasts. Every broadcast refreshes the current
 * tab, and four actions also store their unread count in App under a per-action key and update a
 * badge. Apply and circle-invite broadcasts also reload the system messages. The join-circle count
 * comes from the intent's circlenotice_num extra instead of UserInfo.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.UserInfo;

class SysMsgReceiver extends BroadcastReceiver {
    final PMessageCenterActivity activity;

    SysMsgReceiver(PMessageCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs for any action the receiver gets, before the action checks.
        activity.refreshCurrentTab();
        if ("cn.wec.add".equals(intent.getAction())) {
            ((App) activity.getApplication()).putInt("un_read_apply_num", UserInfo.getInstance().un_read_apply_num);
            activity.refreshSysMsgs();
            activity.updateCircleNoticeBadge();
        }
        if ("cn.wec.circle.invite".equals(intent.getAction())) {
            ((App) activity.getApplication()).putInt("un_read_circleinvite_num", UserInfo.getInstance().un_read_circleinvite_num);
            activity.refreshSysMsgs();
            activity.updateCircleNoticeBadge();
        }
        if ("cn.web.join.circle".equals(intent.getAction())) {
            int circlenotice_num = intent.getExtras().getInt("circlenotice_num");
            ((App) activity.getApplication()).putInt("un_read_circlenotice_num", circlenotice_num);
            activity.updateCircleNoticeBadge();
        }
        if ("cn.web.dynm.reply".equals(intent.getAction())) {
            ((App) activity.getApplication()).putInt("un_read_dynmreply_num", UserInfo.getInstance().un_read_dynmreply_num);
            activity.updateNewsBadge();
        }
    }
}
