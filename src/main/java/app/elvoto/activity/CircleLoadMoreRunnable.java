/*
 * When no request is in flight, sets the shared loading flag, then calls resetPagination and
 * fetchManagerInfo. A run that comes while the flag is set does nothing.
 */
package app.elvoto.activity;

class CircleLoadMoreRunnable implements Runnable
{
    Friend_Cir_InfoActivity activity;

    CircleLoadMoreRunnable(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (!this.activity.paginationParam.isIsloading())
        {
            this.activity.paginationParam.setIsloading(true);
            this.activity.resetPagination();
            this.activity.fetchManagerInfo(this.activity.circleId, this.activity.userId, this.activity.paginationParam);
        }
    }
}
