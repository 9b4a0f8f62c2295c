package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/** On confirm, calls submitLimits with the circle id and dismisses the dialog. */
class PermissionConfirmListener implements YesOrNoDialogListener {

    final DefinedChildCirPermissionActivity activity;

    PermissionConfirmListener(DefinedChildCirPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String info) {
        activity.submitLimits(activity.circleId);
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
