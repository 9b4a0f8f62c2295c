/*
 * When the exit dialog is confirmed, quits the circle whose data item was attached to the dialog
 * as extra data. It then closes the exit notice dialog if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CirGroupNameDialogListener implements YesOrNoDialogListener {
    final CirGroupManagerActivity activity;

    CirGroupNameDialogListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String text) {
        CirGroupDataItem item = (CirGroupDataItem) dialog.getExtraData();
        activity.quitCircle(item);
        if (activity.exitNoticeDialog.isShowing()) {
            activity.exitNoticeDialog.dismiss();
        }
    }
}
