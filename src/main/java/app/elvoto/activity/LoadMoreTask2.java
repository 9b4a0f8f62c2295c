package app.elvoto.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

/**
 * Pull-up on my circle card: loads the next page of posts, or says there are no more.
 */
class LoadMoreTask2 implements Runnable {
	final Mine_Cir_InfoActivity activity;

	LoadMoreTask2(Mine_Cir_InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.pagination.isIsloading())
			return;
		activity.pagination.setIsloading(true);
		if (!activity.pagination.isHasmore()) {
			activity.pullRefreshScrollView.setPullLabel(activity.getString(R.string.loaded_finish),
					PullToRefreshBase.Mode.PULL_FROM_END);
			ToastUtil.showToastRes(activity, R.string.loaded_finish, 2000);
			activity.finishRefresh();
		} else {
			Mine_Cir_InfoActivity.callLoadPage(activity, activity.circleId, activity.userId, activity.pagination);
		}
	}
}
