package lww.wecircle.activity;

/**
 * Loads ZNSNlistActivity's next page; with no more pages it only ends the load-more animation.
 */
class LoadMoreTask implements Runnable {
	final ZNSNlistActivity activity;

	LoadMoreTask(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pager.isIsloading()) {
			if (activity.pager.isHasmore()) {
				activity.pager.setIsloading(true);
				activity.loadNewsList(activity.pager, activity.model);
			} else {
				activity.refreshListState();
			}
		}
	}
}
