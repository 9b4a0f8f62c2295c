/*
 * Runnable that starts loading the next page unless a load is already running. When no pages
 * remain, it shows the finished hint and ends load-more.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class LoadMoreTask implements Runnable {
	final HotNewsActivity activity;

	LoadMoreTask(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The run is skipped while a load is in flight. The flag set next must be cleared again,
		// which the no-more branch does at once.
		if (!activity.pageParam.isIsloading()) {
			activity.pageParam.setIsloading(true);
			if (!activity.pageParam.isHasmore()) {
				activity.listView.getXListViewFooter().setmHintViewText(
						R.string.loaded_finish);
				activity.pageParam.setIsloading(false);
				activity.finishLoadMore();
			} else {
				activity.loadHotNews(activity.pageParam);
			}
		}
	}
}
