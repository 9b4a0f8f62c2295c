/*
 * Starts a load-more request for CirNoticesActivity, using the shared paginationParam's loading
 * flag to skip the call while another load is running.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class LoadMoreNoticesRunnable implements Runnable {
    final CirNoticesActivity activity;

    LoadMoreNoticesRunnable(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void run() {
        if (!activity.paginationParam.isIsloading()) {
            activity.paginationParam.setIsloading(true);
            // With no more pages, the flag is cleared again and onLoadFinished runs at once,
            // because no response handler will run to do it.
            if (!activity.paginationParam.isHasmore()) {
                activity.newsList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
                activity.paginationParam.setIsloading(false);
                activity.onLoadFinished();
            } else {
                activity.loadNewsList(activity.paginationParam, activity.circleId);
            }
        }
    }
}
