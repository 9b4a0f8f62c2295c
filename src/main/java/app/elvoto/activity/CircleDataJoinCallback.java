/*
 * Confirm handler for the join-root dialog. It closes activity.joinRootDialog if it is showing,
 * then calls joinCircle with the join type given at construction.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleDataJoinCallback implements YesOrNoDialogListener {
    final CircleDataActivity activity;
    private final int type;

    CircleDataJoinCallback(CircleDataActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String input) {
        if (activity.joinRootDialog.isShowing()) {
            activity.joinRootDialog.dismiss();
        }
        activity.joinCircle(type);
    }
}
