/*
 * Reloads the news list from page one when the user pulls to refresh.
 */
package app.elvoto.activity;

class NewsListRefreshRunnable implements Runnable {
	final NewsListActivity activity;

	NewsListRefreshRunnable(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
			// Starting at page 1 with tag 0 tells the response callback to clear the list and
			// rebuild its header rows.
			activity.pagination.setCurrentpage(1);
			activity.pagination.setTag(0);//代表刷新,如果是下拉加载就增加一
			// Refreshing turns paging back on, so load-more works again after an earlier reply
			// reported no more data.
			if(!activity.pagination.isHasmore())
				activity.pagination.setHasmore(true);//由原来是最后一个了，再重新刷新,需要重新置为有更多

			// 好友动态
			if (activity.model == 2)
				activity.loadFriendNews(activity.userId,
						String.valueOf(activity.pagination.getCurrentpage()),
						String.valueOf(activity.pagination.getPagesize()));
			else// 我的分享
				activity.loadMyNews(
						String.valueOf(activity.pagination.getCurrentpage()),
						String.valueOf(activity.pagination.getPagesize()));

	}
}
