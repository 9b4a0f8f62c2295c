/*
 * Confirm handler for FriendInfoActivity's yes/no dialog. The dialog's extra data chooses between
 * adding and deleting the friend; the confirm dialog is closed afterwards.
 */
package app.elvoto.activity;

import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class FriendInfoCallback implements YesOrNoDialogListener {
    final FriendInfoActivity activity;

    FriendInfoCallback(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm(YesOrNoDialog dialog, String msg) {
        // The extra data must be a non-null Integer, or the cast fails. The value 1 adds the
        // friend, and any other value deletes.
        int type = (Integer) dialog.getExtraData();
        if (type == 1) {
            // The dialog's msg text is passed to addFriend along with the add button.
            activity.addFriend(msg, activity.addFriendButton);
        } else {
            // The titleright view is passed as the hint view that deleteFriend later hides.
            activity.deleteFriend(activity.addFriendButton,
                    (TextView) activity.findViewById(R.id.titleright));
        }
        if (activity.confirmDialog.isShowing())
            activity.confirmDialog.dismiss();
    }
}
