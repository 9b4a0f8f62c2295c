/*
 * Dialog button handler that forwards the given text as news under the activity's newId, then
 * closes the dialog.
 */
package app.elvoto.activity;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {

	final SelSendNewsCirActivity activity;

	/**
	 * Text to forward, fixed when the listener is built.
	 */
	private final String text;

	ConfirmDialogListener(final SelSendNewsCirActivity selSendNewsCirActivity, final String content) {
		activity = selSendNewsCirActivity;
		text = content;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		activity.forwardNews(text, activity.newId);
		dialog.dismiss();
	}
}
