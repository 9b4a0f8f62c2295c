/*
 * Refresh step for the nearby list: if no load is running it sets the loading flag, resets
 * pageParam to page 1 and requests again, which makes the load callback replace landMines.
 */
package app.elvoto.activity;

class AroundHereRefreshRunnable implements Runnable {
    final AroundHereMapActivity activity;

    AroundHereRefreshRunnable(AroundHereMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!this.activity.pageParam.isIsloading()) {
            this.activity.pageParam.setIsloading(true);
            // 刷新都是获取第一页的数据
            this.activity.pageParam.setCurrentpage(1);
            this.activity.requestNearbyNews(this.activity.pageParam,
                    this.activity.longitude, this.activity.latitude,
                    this.activity.listType);
        }
    }
}
