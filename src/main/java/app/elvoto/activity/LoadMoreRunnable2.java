/*
 * Loads the next news page unless a load is already running; the isloading flag is set first, so
 * overlapping runs do nothing.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class LoadMoreRunnable2 implements Runnable {
	final CircleNewsActivity activity;

	LoadMoreRunnable2(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pageParam.isIsloading()) {
			activity.pageParam.setIsloading(true);
			// With no more pages, the footer shows loaded_finish and the flag is reset at once,
			// because no page load is started.
			if (!activity.pageParam.isHasmore()) {
				activity.newsList.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
				activity.pageParam.setIsloading(false);
				activity.onFinished();
			} else {
				activity.loadNewsPage(activity.circleId, activity.pageParam);
			}
		}
	}
}
