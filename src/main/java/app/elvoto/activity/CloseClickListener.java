/*
 * Finishes the CaptureActivity when the view this listener is attached to is clicked.
 */
package app.elvoto.activity;

import android.view.View;

class CloseClickListener implements View.OnClickListener {

    final CaptureActivity activity;

    CloseClickListener(CaptureActivity captureActivity) {
        this.activity = captureActivity;
    }

    public void onClick(View v) {
        this.activity.finish();
    }
}
