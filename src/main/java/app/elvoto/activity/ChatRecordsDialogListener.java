/*
 * Confirming the exit dialog closes it if it is showing and then asks App to exit the whole
 * application. The extra data passed in is not used.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class ChatRecordsDialogListener implements YesOrNoDialogListener {
    final ChatRecordsActivity activity;

    ChatRecordsDialogListener(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void onConfirm(YesOrNoDialog yesorno, String extradata) {
        if (activity.exitDialog.isShowing())
            activity.exitDialog.dismiss();
        ((App) activity.getApplication()).exitApp();
    }
}
