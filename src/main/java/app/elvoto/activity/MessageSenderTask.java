package app.elvoto.activity;

import lww.wecircle.datamodel.UserInfo;

/**
 * Brings the menu's unread marks up to date after the menu opens or the screen comes back.
 */
class MessageSenderTask implements Runnable {
    final MainTabActivity3 activity;

    MessageSenderTask(MainTabActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateChatUnread(String.valueOf(UserInfo.getInstance().un_read_chatdialog_num));
        activity.updateCenterBadge();
        activity.updateNewMsgBadge();
    }
}
