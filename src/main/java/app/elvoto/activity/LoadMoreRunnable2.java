package app.elvoto.activity;

import lww.wecircle.R;

/**
 * Loads the next page, or ends the load at once when nothing is left.
 */
class LoadMoreRunnable2 implements Runnable {
	final CircleNewsActivity activity;

	LoadMoreRunnable2(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.sendPopup.isIsloading()) {
			activity.sendPopup.setIsloading(true);
			// No request is sent here, so the loading flag must be cleared on this path. Otherwise
			// later loads stay blocked.
			if (!activity.sendPopup.isHasmore()) {
				activity.likeClickListener.getXListViewFooter().setmHintViewText(R.string.loaded_finish);
				activity.sendPopup.setIsloading(false);
				activity.onLoadFinished();
			} else {
				activity.loadCircleNews(activity.model, activity.sendPopup);
			}
		}
	}
}
