/*
 * Moves from choosing a target circle to choosing one of the user's own circles. The clicked
 * view's tag holds the chosen circle id; SelAssMycirActivity opens only when it is set.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ToastUtil;

class SelAssCirSelectClickListener implements View.OnClickListener {

	private final SelAssCirActivity activity;

	SelAssCirSelectClickListener(SelAssCirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, SelAssMycirActivity.class);
		String cirId = (String) v.getTag();
		// A null or empty tag means no circle is selected yet, so a prompt toast is shown and
		// nothing opens.
		if (cirId == null || "".equals(cirId)) {
			ToastUtil.showToastRes(activity.context, R.string.sel_ass_please,
					Toast.LENGTH_SHORT);
		} else {
			intent.putExtra("assCirId", cirId);
			activity.startActivity(intent);
		}
	}
}
