package lww.wecircle.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Starts picking photos (PhotoUtils.pickPhoto with the given type and count), then closes the popup.
 */
class PickPhotoClickListener implements View.OnClickListener {
	private final Activity activity;
	private final int type;
	private final int count;
	private final PopupWindow popup;

	PickPhotoClickListener(Activity activity, int type, int count, PopupWindow popup) {
		this.activity = activity;
		this.type = type;
		this.count = count;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		PhotoUtils.pickPhoto(activity, type, count);
		if (popup.isShowing()) {
			popup.dismiss();
		}
	}
}
