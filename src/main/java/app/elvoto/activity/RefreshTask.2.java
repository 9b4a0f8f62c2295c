package app.elvoto.activity;

/**
 * Wraps a tab refresh so it can be posted to run later.
 */
class RefreshTask implements Runnable {
    final PMessageCenterActivity activity;

    RefreshTask(PMessageCenterActivity pmessagecenteractivity) {
        super();
        activity = pmessagecenteractivity;
    }

    @Override
    public void run() {
        activity.refreshCurrentTab();
    }
}
