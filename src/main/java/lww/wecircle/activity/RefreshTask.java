package lww.wecircle.activity;

/**
 * Reloads ZNSNlistActivity's list from page 1, unless a load is running.
 */
class RefreshTask implements Runnable {
	final ZNSNlistActivity activity;

	RefreshTask(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pager.isIsloading()) {
			activity.pager.setIsloading(true);
			activity.pager.setCurrentpage(1);
			activity.loadNewsList(activity.pager, activity.model);
		}
	}
}
