/*
 * Scrolls the news list to position 1 only when the last load set firstLoad, meaning it replaced
 * the list.
 */
package app.elvoto.activity;

class AroundHereScrollRunnable implements Runnable {

	final AroundHereMapActivity activity;

	AroundHereScrollRunnable(AroundHereMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.firstLoad) {
			// 滚动到最顶部
			activity.newsListView.smoothScrollToPosition(1);
		}
	}

}
