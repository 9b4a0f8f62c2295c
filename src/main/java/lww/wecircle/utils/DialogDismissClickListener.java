/*
 * Keeps the dialog given at construction and dismisses it from whatever view it is set on.
 */
package lww.wecircle.utils;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the dialog on click.
 */
class DialogDismissClickListener implements View.OnClickListener {
	private final Dialog dialog;

	DialogDismissClickListener(Dialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
