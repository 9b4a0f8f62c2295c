/*
 * Restarts the notice list from page 1 unless a load is already running, marking the shared
 * pagination state as loading before calling loadNewsList.
 */
package app.elvoto.activity;

class RefreshNoticesRunnable implements Runnable {
    final CirNoticesActivity activity;

    RefreshNoticesRunnable(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void run() {
        if (!activity.paginationParam.isIsloading()) {
            activity.paginationParam.setIsloading(true);
            activity.paginationParam.setCurrentpage(1);
            activity.loadNewsList(activity.paginationParam, activity.circleId);
        }
    }
}
