/*
 * Toggles the copy popup on a long press of a chat text. An open popup is dismissed. Otherwise the
 * message text is stored as the tag of the popup's content view, and the popup is centred on the
 * chat form.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;

class ChatMessageLongClickListener implements View.OnLongClickListener {

    final ChatActivity activity;

    ChatMessageLongClickListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public boolean onLongClick(View v) {
        if (this.activity.copyPopup.isShowing()) {
            this.activity.copyPopup.dismiss();
        } else {
            // The pressed view must be a TextView; the tag is how the popup's content gets at the
            // pressed text.
            this.activity.copyPopup.getContentView().setTag(((TextView) v).getText().toString());
            // Returning false leaves the long press unconsumed.
            this.activity.copyPopup.showAtLocation((View) this.activity.findViewById(R.id.chatform), Gravity.CENTER, 0, 0);
        }
        return false;
    }
}
