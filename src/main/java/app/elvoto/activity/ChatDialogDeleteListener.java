/*
 * Handles confirmation of the delete-chat dialog. The ChatDialog stored on the dialog supplies the
 * friend and circle ids passed to saveAndRefresh, and then the dialog is closed.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.ChatDialog;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class ChatDialogDeleteListener implements YesOrNoDialogListener {
    final ChatRecordsActivity activity;

    ChatDialogDeleteListener(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String extraData) {
        // The extraData argument is ignored and the dialog's own extra data is read instead;
        // anything other than a ChatDialog does nothing and leaves the dialog open.
        if (dialog.getExtraData() instanceof ChatDialog) {
            ChatDialog chatDialog = (ChatDialog) dialog.getExtraData();
            activity.saveAndRefresh(chatDialog.friend_id, chatDialog.circle_id);
            if (activity.deleteDialog.isShowing())
                activity.deleteDialog.dismiss();
        }
    }
}
