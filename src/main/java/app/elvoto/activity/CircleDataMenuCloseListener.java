/*
 * Click handler that closes CircleDataActivity's moreDialog when it is showing. A click while the
 * dialog is hidden does nothing.
 */
package app.elvoto.activity;

import android.view.View;

class CircleDataMenuCloseListener implements View.OnClickListener {
    final CircleDataActivity activity;

    CircleDataMenuCloseListener(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.moreDialog.isShowing()) {
            activity.moreDialog.dismiss();
        }
    }
}
