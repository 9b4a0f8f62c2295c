/*
 * Load-more step for the news list. When no request is running it sets the loading flag, then
 * calls reloadNews for the next page. If there are no more pages it shows the finished hint,
 * clears the flag and ends the load.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class LoadMoreRunnable implements Runnable {
    final AllNewsActivity activity;

    LoadMoreRunnable(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void run() {
        if (!this.activity.paginationParam.isIsloading()) {
            this.activity.paginationParam.setIsloading(true);
            if (this.activity.paginationParam.isHasmore()) {
                this.activity.reloadNews(this.activity.circleId);
                return;
            }
            this.activity.newsList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
            this.activity.paginationParam.setIsloading(false);
            this.activity.finishLoadMore();
        }
    }
}
