/*
 * Compares old and new view heights to tell whether the soft keyboard opened or closed, then
 * either schedules a list scroll or keeps the input bar visible.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.view.BoundsCallback;

/**
 * 软键盘弹出时，滚动列表到写评论的地方；
 * 软键盘收起时，若表情面板可见，则保持输入栏显示
 */
class KeyboardSizeListener implements BoundsCallback {
    KeyboardSizeListener(AllNewsActivity activity){
        this.activity = activity;
    }

    AllNewsActivity activity;

    @Override
    public void onBoundsChanged(int w, int h, int oldw, int oldh) {
        // A height drop means the keyboard took space. The old and new heights go to the runnable
        // in that order.
        if(oldh > h){
            DebugLog.logDebug("CircleNewsActivity","w="+w+"  h="+h+"  oldw="+oldw+"  oldh="+oldh);
            // 延迟500毫秒后滚动
            activity.networkHandler.postDelayed(new ScrollToReviewRunnable(this,oldh,h),500);
        }else{
            // Any other change, including a width-only change, keeps the input bar visible when
            // the emoji panel is open.
            if(activity.facePanel.getVisibility() == View.VISIBLE){
                View h2 = activity.findViewById(R.id.smilell);
                h2.setVisibility(View.VISIBLE);
            }
        }
    }
}
