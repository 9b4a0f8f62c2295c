/*
 * Opens the chat screen for a tapped conversation row. The friend's details and the user's own
 * nick name and avatar are copied from the row's ChatDialog into the intent extras.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.ChatDialog;

class ChatRecordItemClickListener implements AdapterView.OnItemClickListener {
    final ChatRecordsActivity activity;

    ChatRecordItemClickListener(ChatRecordsActivity chatRecordsActivity) {
        activity = chatRecordsActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 never opens a chat, and neither does a row without a name view. The
        // ChatDialog is read from that view's tag.
        if (position > 0) {
            View nameView = view.findViewById(R.id.name);
            if (nameView != null) {
                ChatDialog chatDialog = (ChatDialog) nameView.getTag();
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("userid", chatDialog.friend_id);
                intent.putExtra("avatar", chatDialog.avatar);
                intent.putExtra("nick_name", chatDialog.nick_name);
                // While the titletext tab is current, the circle id is always sent as "1" instead
                // of the dialog's own circle id.
                intent.putExtra("circle_id", activity.currentTab == R.id.titletext ? "1" : chatDialog.circle_id);
                intent.putExtra("circle_name", chatDialog.circle_name);
                intent.putExtra("mnick_name", chatDialog.mynickname);
                intent.putExtra("mavatar", chatDialog.myavatar);
                activity.startActivity(intent);
            }
        }
    }
}
