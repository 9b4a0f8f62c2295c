package app.elvoto.activity;

import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
 * Passes the item stored on the dialog by JobPopupClickListener to access$3300, then dismisses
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
        JobCirGroupActivity.access$3300(this.activity, item);
        if(this.activity.exitDialog.isShowing()) {
            this.activity.exitDialog.dismiss();
        }

    }
}
