/*
 * Closes the update prompt and does nothing else, so the check runs again on a later call.
 */
package lww.wecircle.utils;

import android.content.DialogInterface;

class UpdateLaterListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	UpdateLaterListener(AppUpdater updater) {
		this.updater =  updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
