package lww.wecircle.utils;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	private final CustomDialog dialog;

	ConfirmClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		// Reads the listener from the builder on each click. -1 equals
		// DialogInterface.BUTTON_POSITIVE.
		builder.confirmListener.onClick(dialog, -1);
	}
}
