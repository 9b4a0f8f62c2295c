/*
 * Long-pressing a conversation row opens the shared delete dialog with that row's ChatDialog
 * attached, which ChatDialogDeleteListener reads back when the user confirms.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorlalia.circe.Global;

import lww.wecircle.R;
import lww.wecircle.datamodel.ChatDialog;

class ChatRecordLongClickListener implements AdapterView.OnItemLongClickListener {
    final ChatRecordsActivity activity;

    ChatRecordLongClickListener(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                                   long id) {
        if (position > 0) {
            ChatDialog chatDialog = (ChatDialog) view.findViewById(R.id.name).getTag();
            // Rows without a ChatDialog tag cannot be deleted, and neither can the circle-notice
            // entry, which is recognised by its nick name.
            if (chatDialog != null && !chatDialog.nick_name.equals(Global.CIRCLENOTICE)) {
                // If the dialog is already showing, the press just closes it and returns false, so
                // the event is not consumed. Only opening the dialog returns true.
                if (activity.deleteDialog.isShowing()) {
                    activity.deleteDialog.dismiss();
                } else {
                    // The nick name fills the placeholder in the is_del_chat_record format string.
                    String title = String.format(activity.getString(R.string.is_del_chat_record), chatDialog.nick_name);
                    activity.deleteDialog.setTitle(title);
                    activity.deleteDialog.setExtraData(chatDialog);
                    activity.deleteDialog.show();
                    return true;
                }
            }
        }
        return false;
    }
}
