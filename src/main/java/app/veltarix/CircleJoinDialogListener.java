/*
 * When the dialog is confirmed, takes the circle stored as the dialog's extra data and asks the
 * fragment to join it; the dialog is not dismissed here.
 */
package app.veltarix;

import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleJoinDialogListener implements YesOrNoDialogListener {
    final PlazaFragment owner;

    CircleJoinDialogListener(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void onConfirm(YesOrNoDialog dialog, String text) {
        this.owner.joinCircle((FindCircleData) dialog.getExtraData());
    }
}
