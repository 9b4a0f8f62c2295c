/*
 * Applies download-thread messages on the handler's thread: 1 copies the updater's progress to the
 * bar, 0 toasts and installs.
 */
package lww.wecircle.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.R;

class UpdateHandler extends Handler{
	final AppUpdater updater;

	UpdateHandler(AppUpdater updater) {
		this.updater =  updater;
	}

	@Override
	public void handleMessage(Message msg) {
		// Codes other than 0 and 1 are ignored.
		super.handleMessage(msg);
		switch (msg.what) {
		case 0:
			Toast.makeText(updater.context, R.string.lh_download_complete, Toast.LENGTH_SHORT).show();
			updater.installApk();
			break;
		case 1:
			updater.progressBar.setProgress(updater.progress);
			break;
		}
	}
}
