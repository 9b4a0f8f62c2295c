/*
 * Toggles the chat screen's picture popup on each click: it is shown at the bottom of the chat
 * form when hidden and dismissed when shown.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;

class ChatPopupToggleListener implements View.OnClickListener {

    final ChatActivity activity;

    ChatPopupToggleListener(ChatActivity chatActivity) {
        this.activity = chatActivity;
    }

    public void onClick(View v) {
        try {
            // isShowing decides the branch, so two clicks in a row open the popup and then close
            // it.
            if (this.activity.picPopup.isShowing()) {
                this.activity.picPopup.dismiss();
            } else {
                // Any exception while showing or dismissing is printed and ignored.
                this.activity.picPopup.showAtLocation((View) this.activity.findViewById(R.id.chatform), Gravity.BOTTOM, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
