/*
 * Runnable that makes PMessageCenterActivity reload its current tab when run.
 */
package app.elvoto.activity;

class MessageCenterRefreshTask implements Runnable {
    final PMessageCenterActivity activity;

    MessageCenterRefreshTask(PMessageCenterActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshCurrentTab();
    }
}
