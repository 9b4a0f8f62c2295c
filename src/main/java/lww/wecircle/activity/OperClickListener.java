package lww.wecircle.activity;

import android.view.View;

import lww.wecircle.datamodel.LandMineData;

/**
 * The like button of a ZNSNlistActivity row: likes the item tagged on the view.
 */
class OperClickListener implements View.OnClickListener {
	final ZNSNlistActivity activity;

	OperClickListener(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.likeNews((LandMineData) v.getTag());
	}
}
