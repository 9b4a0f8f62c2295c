/*
 * Passes the FindCircleData stored as the clicked view's tag to AllNewsActivity.onJoinCircle.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.datamodel.FindCircleData;

class FindCircleClickListener implements OnClickListener {


	final AllNewsActivity activity;

	FindCircleClickListener(final AllNewsActivity allNewsActivity) {
		activity = allNewsActivity;
	}

	@Override
	public void onClick(final View v) {
		// The view's tag must hold a FindCircleData, or the cast fails.
		final FindCircleData cir = (FindCircleData) v.getTag();
		activity.onJoinCircle(cir);
	}
}
