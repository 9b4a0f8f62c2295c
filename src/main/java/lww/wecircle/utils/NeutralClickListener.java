package lww.wecircle.utils;

import android.content.DialogInterface;
import android.view.View;

class NeutralClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	private final CustomDialog dialog;

	NeutralClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Reads the listener from the builder on each click and reports BUTTON_POSITIVE, the same
		// value the confirm button reports.
		builder.neutralListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
	}
}
