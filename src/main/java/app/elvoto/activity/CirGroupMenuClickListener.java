/*
 * Toggles the activity's exit dialog from a group menu button, handing it the CirGroupDataItem
 * stored in the button's tag.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupMenuClickListener implements View.OnClickListener {
	final ClassCirGroupActivity activity;

	CirGroupMenuClickListener(ClassCirGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		CirGroupDataItem item = (CirGroupDataItem) view.getTag();
		// Set on every click, including the one that dismisses the dialog.
		activity.exitDialog.setExtraData(item);
		if (activity.exitDialog.isShowing()) {
			activity.exitDialog.dismiss();
		} else {
			activity.exitDialog.show();
		}
	}
}
