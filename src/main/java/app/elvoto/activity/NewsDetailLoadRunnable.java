/*
 * Loads the users who replied to the current news item, using the activity's circle id, news id
 * and current page.
 */
package app.elvoto.activity;

class NewsDetailLoadRunnable implements Runnable {
	final NewsDetailActivity activity;

	NewsDetailLoadRunnable(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadReplyUsers(activity.circleId,activity.newsId,activity.currentPage);
	}
}
