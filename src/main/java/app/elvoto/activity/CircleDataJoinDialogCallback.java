/*
 * Confirm handler built by CircleDataJoinClickListener for the join-root dialog. It reaches the
 * activity through that listener, closes the dialog if it is showing and joins with the stored
 * type.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleDataJoinDialogCallback implements YesOrNoDialogListener {
    final CircleDataJoinClickListener parent;
    private final int type;

    CircleDataJoinDialogCallback(CircleDataJoinClickListener parent, int type) {
        this.parent = parent;
        this.type = type;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String input) {
        if (parent.activity.joinRootDialog.isShowing()) {
            parent.activity.joinRootDialog.dismiss();
        }
        parent.activity.joinCircle(type);
    }
}
