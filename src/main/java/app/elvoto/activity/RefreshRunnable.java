/*
 * Pull-to-refresh step. Unless a load is running, it sets the loading flag, resets paging to page
 * 1 and calls reloadNews for the current circle.
 */
package app.elvoto.activity;

class RefreshRunnable implements Runnable {
    final AllNewsActivity activity;

    RefreshRunnable(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void run() {
        if (!this.activity.paginationParam.isIsloading()) {
            this.activity.paginationParam.setIsloading(true);
            this.activity.paginationParam.setCurrentpage(1);
            this.activity.reloadNews(this.activity.circleId);
        }
    }
}
