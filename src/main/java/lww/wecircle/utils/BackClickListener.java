/*
 * Click handler for the dialog's back button: it forwards the click to the builder's back listener
 * with the dialog and BUTTON_NEGATIVE.
 */
package lww.wecircle.utils;

import android.content.DialogInterface;
import android.view.View;

class BackClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	private final CustomDialog dialog;

	BackClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View v) {
		// Reads the listener from the builder on each click.
		this.builder.backListener.onClick(this.dialog, DialogInterface.BUTTON_NEGATIVE);
	}

}
