/*
 * Confirm handler for a CircleDataActivity dialog. Its onConfirm body is empty, so confirming
 * starts nothing from here.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleDataEmptyCallback implements YesOrNoDialogListener {
    final CircleDataActivity activity;

    CircleDataEmptyCallback(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String input) {
    }
}
