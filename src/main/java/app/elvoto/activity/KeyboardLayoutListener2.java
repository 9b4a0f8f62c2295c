/*
 * Reacts to layout size changes. When the height shrinks, it schedules a scroll of the news list;
 * otherwise it shows the smiley row again if the face chooser is visible.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.view.BoundsCallback;

class KeyboardLayoutListener2 implements BoundsCallback {
    final CircleNewsActivity activity;

    KeyboardLayoutListener2(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onBoundsChanged(int w, int h, int oldw, int oldh) {
        if (oldh > h) { // 点击edittext，弹出键盘的情况
            DebugLog.logDebug("CircleNewsActivity", "w=" + w + "  h=" + h + "  oldw="
                    + oldw + "  oldh=" + oldh);
            // ScrollRunnable runs 500 ms later with the old and new heights, for example 1800 and
            // 1000.
            activity.handler.postDelayed(new ScrollRunnable(this, oldh, h), 500);
        } else { // 键盘收起的情况
            if (activity.faceChooseView.getVisibility() == View.VISIBLE) {
                activity.findViewById(R.id.smilell).setVisibility(View.VISIBLE);
            }
        }
    }
}
