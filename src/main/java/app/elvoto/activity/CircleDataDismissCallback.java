/*
 * Confirm handler for the dissolve-or-quit dialog in CircleDataActivity. It starts the dissolve or
 * quit request, then closes the dialog if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleDataDismissCallback implements YesOrNoDialogListener {
    final CircleDataActivity activity;

    CircleDataDismissCallback(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String input) {
        activity.dissolveOrQuit();
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
