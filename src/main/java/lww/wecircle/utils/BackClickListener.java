package lww.wecircle.utils;

import android.view.View;

class BackClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	private final CustomDialog dialog;

	BackClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}
	@Override
	public void onClick(View paramView) {
		// Reads the listener from the builder on each click. -2 equals
		// DialogInterface.BUTTON_NEGATIVE.
		this.builder.backListener.onClick(this.dialog, -2);
	}

}
