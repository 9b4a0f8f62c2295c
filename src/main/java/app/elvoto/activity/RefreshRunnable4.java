/*
 * Runnable that calls requestMyCircles on the my-circles activity when it runs.
 */
package app.elvoto.activity;

class RefreshRunnable4 implements Runnable {
    final MyCirclesListActivity activity;

    RefreshRunnable4(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestMyCircles(); // 获取我的圈子列表
    }
}
