/*
 * Wraps a LoadingDialog built with a frame animation for an activity. It shows the dialog only
 * while that activity is not finishing, and dismisses it only when it is showing.
 */
package lww.wecircle.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import lww.wecircle.R;

public class LoadingDialogHelper {
	private Activity activity;
	private LoadingDialog loadingDialog;

	public LoadingDialogHelper(Context context) {
		// The context must be an Activity, or this cast throws ClassCastException.
		activity = (Activity) context;
		loadingDialog = new LoadingDialog(activity, R.anim.frame);
		loadingDialog.setCanceledOnTouchOutside(false);
	}

	@SuppressLint("NewApi")
	public void show() {
		// Nothing is shown while the activity is finishing.
		if (loadingDialog != null && activity != null && !activity.isFinishing()) {
			loadingDialog.show();
		}
	}

	@SuppressLint("NewApi")
	public void dismiss() {
		if (loadingDialog != null && loadingDialog.isShowing() && activity != null) {
			loadingDialog.dismiss();
		}
	}
}
