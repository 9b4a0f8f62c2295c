/*
 * On confirmation, takes the CirGroupDataItem stored as the dialog's extra data and passes it to
 * removeItemWithChildren. It then closes the exit dialog if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class PopupConfirmListener implements YesOrNoDialogListener {
	final ClassCirGroupActivity activity;

	PopupConfirmListener(ClassCirGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String data) {
		CirGroupDataItem item = (CirGroupDataItem) dialog.getExtraData();
		activity.removeItemWithChildren(item);

		if (activity.exitDialog.isShowing()) {
			activity.exitDialog.dismiss();
		}
	}
}
