package lww.wecircle.utils;

import android.view.View;

/**
 * Takes a click and does nothing, so taps on a popup's background do not reach what lies below.
 */
class NoopClickListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
