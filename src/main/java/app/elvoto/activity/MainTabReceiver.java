/*
 * Routes the app's broadcasts to the main screen. "hide_app" and the find-circle action do their
 * own work and return early, skipping the badge update; every other action, unknown ones included,
 * updates one mark or the header avatar and then the new-message badge.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * Keeps the main screen's unread marks and header avatar in step with the app's broadcasts.
 */
class MainTabReceiver extends BroadcastReceiver {
    final MainTabActivity3 activity;

    MainTabReceiver(MainTabActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("hide_app".equals(action)) {
            activity.moveToBackground();
            return;
        }
        if ("cn.wec.circle.findcir".equals(action)) {
            activity.tabVeltaRix.performClick();
            return;
        }
        if ("clear.invitejoincircle".equals(action)) {
            activity.clearCircleInviteUnread();
        } else if ("clear.dynmreply".equals(action)) {
            activity.clearDynmReplyUnread();
        } else if ("clear.circlenotice".equals(action)) {
            activity.clearCircleNoticeUnread();
        } else if ("cn.web.im".equals(action) || "clear.chat".equals(action)) {
            // Both chat actions read the unread count from UserInfo, not from the intent, so it
            // must be updated before the broadcast.
            activity.updateChatUnread(String.valueOf(UserInfo.getInstance().un_read_chatdialog_num));
        } else if ("has_changed_head".equals(action)) {
            ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar,
                    activity.headAvatar, R.drawable.user60_60, true, null);
            // The sliding menu shows the avatar too, so its header is rebuilt along with the main
            // header.
            activity.slidingMenu.refreshHeader();
        } else {
            // Any action not matched above falls back to refreshing the center badge.
            activity.updateCenterBadge();
        }
        // Reached by every action except the two early returns.
        activity.updateNewMsgBadge();
    }
}
