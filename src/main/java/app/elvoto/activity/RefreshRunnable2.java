/*
 * Reloads the news list from page 1 for the current circle unless a load is already in progress,
 * marking the load as running first.
 */
package app.elvoto.activity;

class RefreshRunnable2 implements Runnable {
	final CircleNewsActivity activity;

	RefreshRunnable2(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pageParam.isIsloading()) {
			activity.pageParam.setIsloading(true);
			activity.pageParam.setCurrentpage(1);
			activity.loadNewsPage(activity.circleId, activity.pageParam);
		}
	}
}
