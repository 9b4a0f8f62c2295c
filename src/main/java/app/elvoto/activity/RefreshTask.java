/*
 * Runnable that reloads from page 1 unless a load is already running, setting the loading flag
 * before the request.
 */
package app.elvoto.activity;

class RefreshTask implements Runnable {
	final HotNewsActivity activity;
	RefreshTask(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pageParam.isIsloading()) {
			activity.pageParam.setIsloading(true);
			activity.pageParam.setCurrentpage(1);
			activity.loadHotNews(activity.pageParam);
		}
	}
}
