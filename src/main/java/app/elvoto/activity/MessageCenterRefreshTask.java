package app.elvoto.activity;

/**
 * Wraps a tab refresh so it can be posted to run later.
 */
class MessageCenterRefreshTask implements Runnable {
    final PMessageCenterActivity activity;

    MessageCenterRefreshTask(PMessageCenterActivity pmessagecenteractivity) {
        super();
        activity = pmessagecenteractivity;
    }

    @Override
    public void run() {
        activity.refreshCurrentTab();
    }
}
