/*
 * Toggles the activity's shared confirm dialog on each tap, first handing it the tapped view's tag
 * as extra data so the dialog knows which item it concerns.
 */
package app.elvoto.activity;

import android.view.View;

class AddFriendMenuClickListener implements View.OnClickListener {

    final AddFriendActivity activity;

    AddFriendMenuClickListener(AddFriendActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.confirmDialog.setExtraData(view.getTag());
        if (activity.confirmDialog.isShowing()) {
            activity.confirmDialog.dismiss();
        } else {
            activity.confirmDialog.show();
        }
    }
}
