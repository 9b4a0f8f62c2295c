/*
 * Click handler for the dialog's confirm button: it forwards the click to the builder's confirm
 * listener with the dialog and BUTTON_POSITIVE.
 */
package lww.wecircle.utils;

import android.content.DialogInterface;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	private final CustomDialog dialog;

	ConfirmClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Reads the listener from the builder on each click.
		builder.confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
