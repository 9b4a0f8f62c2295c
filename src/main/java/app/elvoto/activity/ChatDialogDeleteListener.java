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
    public void onConfirm(YesOrNoDialog yesorno, String extradata) {
        // Acts only when the dialog carries a ChatDialog, as set on long click. Otherwise the
        // dialog stays open.
        if (yesorno.getExtraData() instanceof ChatDialog) {
            ChatDialog chatdialog = (ChatDialog) yesorno.getExtraData();
            activity.saveAndRefresh(chatdialog.friend_id, chatdialog.circle_id);
            if (activity.deleteDialog.isShowing())
                activity.deleteDialog.dismiss();
        }
    }
}
