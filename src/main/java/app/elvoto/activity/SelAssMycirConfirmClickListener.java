/*
 * Confirms the circle pair and sends the relation request. Without an assCirId the user is
 * prompted. Otherwise the adapter's selected id, if any, is sent with applyRelateCircle and the
 * screen closes.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class SelAssMycirConfirmClickListener implements View.OnClickListener {
	private final SelAssMycirActivity activity;

	SelAssMycirConfirmClickListener(SelAssMycirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.assCirId == null || "".equals(activity.assCirId)) {
			ToastUtil.showToastRes(activity,
					R.string.sel_cir_please,
					Toast.LENGTH_SHORT);
		} else {
			String cirId = activity.adapter.selectedId;
			// With assCirId set but nothing chosen, the screen still closes, and no request is
			// sent.
			if (cirId != null && !"".equals(cirId)) {
				activity.applyRelateCircle(activity.assCirId,
						cirId);
			}
			activity.finish();
		}
	}
}
