/*
 * Fetches the next page of the news list when the user pulls to load more.
 */
package app.elvoto.activity;

import lww.wecircle.R;

class NewsListLoadMoreRunnable implements Runnable {
	final NewsListActivity activity;

	NewsListLoadMoreRunnable(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// When the last reply marked no more data, it shows the finished hint and only ends the
		// loading state.
		if (!activity.pagination.isHasmore()) {
			activity.listView.getXListViewFooter().setmHintViewText(
					R.string.loaded_finish);
			activity.finishLoad();
		} else {
			// The page number moves forward before the request, so from page 3 the next call asks
			// for page "4" with the same page size.
			activity.pagination.setCurrentpage(activity.pagination
					.getCurrentpage() + 1);
			// Tag 1 makes the response callback append the items instead of clearing the list.
			activity.pagination.setTag(1);// 代表追加数据
				// 好友动态
				if (activity.model == 2)
					activity.loadFriendNews(
							activity.userId,
							String.valueOf(activity.pagination.getCurrentpage()),
							String.valueOf(activity.pagination.getPagesize()));
				else
					// 我的分享
					activity.loadMyNews(
							String.valueOf(activity.pagination.getCurrentpage()),
							String.valueOf(activity.pagination.getPagesize()));
		}
	}
}
