package app.elvoto.activity;

/**
 * Reloads the page shown after the app has been in the background for a long time.
 */
class TabRefreshTask implements Runnable {
    final MainTabActivity3 activity;

    TabRefreshTask(MainTabActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (activity.pageIndex) {
        case 1:
            activity.veltaRixFragment.requestLocation(false);
            break;
        case 2:
            activity.foundFragment.refresh();
            break;
        default:
            activity.myCirclesFragment.onRefresh();
            break;
        }
    }
}
