/*
 * Runs when the user confirms the update: closes the prompt and opens the download progress
 * dialog, which starts the download.
 */
package lww.wecircle.utils;

import android.content.DialogInterface;

class UpdateConfirmListener implements DialogInterface.OnClickListener {
	final AppUpdater updater;

	UpdateConfirmListener(AppUpdater updater) {
		this.updater =  updater;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		updater.showDownloadDialog();
	}
}
