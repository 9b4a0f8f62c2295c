/*
 * Reacts to bound changes of a layout in CirNoticesActivity. When the height drops, it schedules a
 * ScrollToReplyRunnable on the activity's handler to scroll the list. Otherwise it shows the reply
 * bar again while the face chooser is visible.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.view.BoundsCallback;

class KeyboardLayoutListener implements BoundsCallback {
    final CirNoticesActivity activity;

    KeyboardLayoutListener(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void onBoundsChanged(int l, int t, int oldl, int oldt) {
        // the layout got shorter, so the soft keyboard has opened
        if (oldt > t) {
            DebugLog.logDebug("CircleNewsActivity", "w=" + l + "  h=" + t + "  oldw=" + oldl + "  oldh=" + oldt);
            // Runs after 500 ms; oldt - t is the height lost (e.g. 1200 - 700 = 500 px), which the
            // runnable adds to its scroll distance.
            activity.requestHandler.postDelayed(new ScrollToReplyRunnable(KeyboardLayoutListener.this, oldt, t), 500);
        } else {
            if (activity.faceChooser.getVisibility() == View.VISIBLE) {
                activity.findViewById(R.id.smilell).setVisibility(View.VISIBLE);
            }
        }
    }
}
