/*
 * Forwards a click on the shop link to the builder's listener, passing the dialog and -1, the
 * value of DialogInterface.BUTTON_POSITIVE.
 */
package lww.wecircle.utils;

import android.view.View;

class ShopLinkClickListener implements View.OnClickListener {

	final ShopDialogBuilder owner;
	private final CustomDialog2 dialog;

	ShopLinkClickListener(ShopDialogBuilder mThis, CustomDialog2 dialog) {
		this.owner = mThis;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// linkListener is read at click time, so it is the builder's current listener, not
		// necessarily the one set before build.
		owner.linkListener.onClick(this.dialog,-1);
	}
}
