package app.elvoto.activity;

import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
 * Passes the item stored on the dialog by JobPopupClickListener to removeJobRecord, then dismisses
 * exitDialog if it is still showing.
 */
class JobSelectListener implements YesOrNoDialogListener {
    final JobCirGroupActivity activity;

    JobSelectListener(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String text) {
        Object extra = dialog.getExtraData();
        CirGroupDataItem item = (CirGroupDataItem)extra;
        this.activity.removeJobRecord(item);
        if(this.activity.exitDialog.isShowing()) {
            this.activity.exitDialog.dismiss();
        }

    }
}
