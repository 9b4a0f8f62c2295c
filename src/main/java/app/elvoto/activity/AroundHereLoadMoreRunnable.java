/*
 * Load-more step for the nearby list: when no load is running it sets the loading flag and then
 * either requests the next page with the activity's coordinates and listType or, when hasmore is
 * false, shows the finished hint and clears the flag again.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class AroundHereLoadMoreRunnable implements Runnable {
    final AroundHereMapActivity activity;

    AroundHereLoadMoreRunnable(AroundHereMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The isloading check drops repeated triggers while a request is in flight;
        // AroundHereLoadCallback clears the flag when the reply comes in.
        if (!this.activity.pageParam.isIsloading()) {
            this.activity.pageParam.setIsloading(true);
            if (!this.activity.pageParam.isHasmore()) {
                this.activity.newsListView.getXListViewFooter()
                        .setmHintViewText(R.string.loaded_finish);
                this.activity.pageParam.setIsloading(false);
                this.activity.onLoadFinished();
            } else {
                this.activity.requestNearbyNews(this.activity.pageParam,
                        this.activity.longitude, this.activity.latitude,
                        this.activity.listType);
            }
        }
    }
}
