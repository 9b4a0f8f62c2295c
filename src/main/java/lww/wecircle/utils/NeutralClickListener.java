package lww.wecircle.utils;

import android.view.View;

class NeutralClickListener implements View.OnClickListener {
	final DialogBuilder builder;
	private final CustomDialog dialog;

	NeutralClickListener(DialogBuilder builder, CustomDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View paramView) {
		// Reads the listener from the builder on each click and reports -1, the same value the
		// confirm button reports.
		builder.neutralListener.onClick(dialog, -1);
	}
}
