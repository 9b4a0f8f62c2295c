/*
 * Dismisses the dialog it was built with, but only if that dialog is still showing; the stored
 * activity reference is not read here.
 */
package app.elvoto.activity;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener {

    final CircleMembersActivity activity;
    private final Dialog dialog;

    CloseDialogListener(CircleMembersActivity activity, Dialog dialog) {
        super();
        this.activity = activity;
        this.dialog = dialog;
    }

    public void onClick(View view) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
