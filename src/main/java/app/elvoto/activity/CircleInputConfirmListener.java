/*
 * Confirm handler for the input dialog of Friend_Cir_InfoActivity: it sends a friend request for
 * the shown userId with the typed text, then closes the dialog.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class CircleInputConfirmListener implements YesOrNoDialogListener{
    Friend_Cir_InfoActivity activity;

    CircleInputConfirmListener(Friend_Cir_InfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String text)
    {
        // The typed text is read here, before the dialog is dismissed.
        activity.addFriend(activity.userId, activity.inputDialog.getInputEdit().getText().toString());
        if (activity.inputDialog.isShowing())
            activity.inputDialog.dismiss();
    }
}
