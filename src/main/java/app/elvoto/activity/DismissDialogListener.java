/*
 * Dialog button handler that only dismisses the dialog; onClick does not use the held activity.
 */
package app.elvoto.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final SelSendNewsCirActivity activity;

	DismissDialogListener(final SelSendNewsCirActivity selSendNewsCirActivity) {
		activity = selSendNewsCirActivity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
