/*
 * Confirm handler that opens the circle news only when the dialog's yes button reads the
 * gointo_circle_play string. The dialog is dismissed in every case.
 */
package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleDataPlayConfirmCallback implements YesOrNoDialogListener {
    final CircleDataActivity activity;

    CircleDataPlayConfirmCallback(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String input) {
        if (dialog.getYesText().equals(activity.getString(R.string.gointo_circle_play))) {
            activity.openCircleNews();
        }
        dialog.dismiss();
    }
}
