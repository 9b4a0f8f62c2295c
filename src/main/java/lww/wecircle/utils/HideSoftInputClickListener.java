package lww.wecircle.utils;

import android.app.Activity;
import android.view.View;

/**
 * A tap beside a popup's input hides the soft keyboard.
 */
class HideSoftInputClickListener implements View.OnClickListener {
	private final Activity activity;

	HideSoftInputClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UiTools.hideSoftInput(activity, v);
	}
}
