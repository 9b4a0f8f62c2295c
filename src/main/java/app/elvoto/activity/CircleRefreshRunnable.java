/*
 * Loads the next page of the member list if no load is running and more pages exist. When the
 * pagination reports nothing more, it sets the pull-from-end label, shows the loaded_finish toast
 * and ends the refresh instead.
 */
package app.elvoto.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class CircleRefreshRunnable implements Runnable
{
    Friend_Cir_InfoActivity activity;

    CircleRefreshRunnable(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (!activity.paginationParam.isIsloading())
        {
            // The flag is set before either branch, so a second run is ignored while it is set.
            activity.paginationParam.setIsloading(true);
            if (!activity.paginationParam.isHasmore())
            {
                // Only the pull-from-end label changes, so pulling down from the top still reads
                // as before.
                activity.pullRefreshScrollView.setPullLabel(activity.getResources()
                        .getString(R.string.loaded_finish), PullToRefreshBase.Mode.PULL_FROM_END);
                ToastUtil.showToastRes(this.activity, R.string.loaded_finish, 2000);
                activity.finishRefresh();
            }
            else
            {
                // The page to fetch comes from the shared paginationParam.
                activity.fetchManagerInfo(activity.circleId, activity.userId, activity.paginationParam);
            }
        }
    }
}
