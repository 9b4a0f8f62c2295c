package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.view.BoundsCallback;

class KeyboardLayoutListener3 implements BoundsCallback {
	final HotNewsActivity activity;

	KeyboardLayoutListener3(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onBoundsChanged(
			final int w,
			final int h,
			final int oldw,
			final int oldh) {
		// the layout got shorter: scroll the list after a short delay
		if ((oldh > h)) {
			DebugLog.logDebug(
					"CircleNewsActivity",
					("w=" + w)
							+ ("  h=" + h)
							+ ("  oldw=" + oldw)
							+ ("  oldh=" + oldh));
			// The shrink amount goes to the scroll. For example, oldh 1800 and h 1000 give 800.
			activity.listView.postDelayed(new ScrollToReviewTask(this, oldh, h), 500);
		} else if (activity.faceLayout.getVisibility() == View.VISIBLE) {
			// When the layout did not shrink and the emoji panel is visible, smilell is shown again.
			activity.findViewById(R.id.smilell)
					.setVisibility(View.VISIBLE);
		}
	}
}
