/*
 * Confirms a dialog by dismissing it and then sending message 201 to the handler supplied by the
 * caller.
 */
package app.elvoto.activity;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class DialogConfirmListener implements View.OnClickListener {

    final BaseActivity activity;
    private final AlertDialog dialog;
    private final Handler handler;

    DialogConfirmListener(BaseActivity baseActivity, AlertDialog alertDialog, Handler handler) {
        this.activity = baseActivity;
        this.dialog = alertDialog;
        this.handler = handler;
    }

    public void onClick(View v) {
        this.dialog.dismiss();
        // Message.obtain takes a pooled message with the handler already set as its target; the
        // handler receives it on a later pass of its looper.
        this.handler.sendMessage(Message.obtain(this.handler, 201));
    }
}
