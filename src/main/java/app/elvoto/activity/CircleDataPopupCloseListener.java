/*
 * Click handler that closes CircleDataActivity's applyDialog if it is showing.
 * CircleDataJoinClickListener also closes this dialog.
 */
package app.elvoto.activity;

import android.view.View;

class CircleDataPopupCloseListener implements View.OnClickListener {
    final CircleDataActivity activity;

    CircleDataPopupCloseListener(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.applyDialog.isShowing()) {
            activity.applyDialog.dismiss();
        }
    }
}
