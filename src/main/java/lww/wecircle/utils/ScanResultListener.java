package lww.wecircle.utils;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * A button of the scanned-text dialog: copies the text, or opens it as a link, then closes the
 * dialog (a button that does neither only closes it).
 */
class ScanResultListener implements DialogInterface.OnClickListener {
	private final Activity activity;
	private final String text;
	private final boolean copy;
	private final boolean openLink;

	ScanResultListener(Activity activity, String text, boolean copy, boolean openLink) {
		this.activity = activity;
		this.text = text;
		this.copy = copy;
		this.openLink = openLink;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (copy) {
			UiTools.copyToClipboard(activity, text);
		}
		if (openLink) {
			UiTools.handleUrlClick(activity, text);
		}
		dialog.dismiss();
	}
}
