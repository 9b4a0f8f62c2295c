/*
 * Handles confirmation in the dialog. The group attached to the dialog is passed to removeRecord,
 * and the activity's exitDialog is then dismissed if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class PopupSelectListener implements YesOrNoDialogListener {
    final IndustryCirGroupActivity activity;

    PopupSelectListener(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String text) {
        CirGroupDataItem group = (CirGroupDataItem) dialog.getExtraData();
        activity.removeRecord(group);
        if (activity.exitDialog.isShowing()) {
            activity.exitDialog.dismiss();
        }
    }
}
