package app.elvoto.activity;

/**
 * Pull-down on my circle card: loads the posts again from page 1.
 */
class LoadPageTask implements Runnable {
	final Mine_Cir_InfoActivity activity;

	LoadPageTask(Mine_Cir_InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.pagination.isIsloading()) {
			activity.resetPaging();
			activity.pagination.setIsloading(true);
			Mine_Cir_InfoActivity.callLoadPage(activity, activity.circleId, activity.userId, activity.pagination);
		}
	}
}
