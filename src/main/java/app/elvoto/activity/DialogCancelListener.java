/*
 * Dismisses the given AlertDialog on click and does nothing more; unlike DialogConfirmListener, it
 * sends no message.
 */
package app.elvoto.activity;

import android.app.AlertDialog;
import android.view.View;

class DialogCancelListener implements View.OnClickListener {

    final BaseActivity activity;
    private final AlertDialog dialog;

    DialogCancelListener(BaseActivity baseActivity, AlertDialog alertDialog) {
        this.activity = baseActivity;
        this.dialog = alertDialog;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
