/*
 * Reloads the detail of the activity's current news item.
 */
package app.elvoto.activity;

class NewsDetailRefreshRunnable implements Runnable {
	final NewsDetailActivity activity;

	NewsDetailRefreshRunnable(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
			activity.loadNewsDetail(activity.newsId);

	}
}
