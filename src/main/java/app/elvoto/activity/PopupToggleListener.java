/*
 * Shows the send popup pinned to the bottom of the chat layout, or dismisses it if it is already
 * showing.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;

/**
 * Listener for toggling popup window
 */
class PopupToggleListener implements View.OnClickListener {
    final GroupChatActivity activity;

    PopupToggleListener(GroupChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.sendPopup.isShowing()) {
            activity.sendPopup.dismiss();
        } else {
            // Gravity.BOTTOM with offsets 0,0 places the popup flush with the bottom edge of
            // groupchat_ll.
            activity.sendPopup.showAtLocation((View) activity.findViewById(R.id.groupchat_ll),
                    Gravity.BOTTOM, 0, 0);// 靠下
        }
    }
}
