/*
 * Dialog listener for MyCirclesListActivity whose onConfirm ignores both the dialog and its text,
 * so confirming does nothing here.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class NoopInputListener implements YesOrNoDialogListener {

    final MyCirclesListActivity activity;

    NoopInputListener(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String msg) {
    }
}
