/*
 * Click handler that starts a photo capture through PhotoUtils with the held activity, then closes
 * the popup only if it is still showing.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {
    private final PopupWindow popup;
    private final Activity activity;

    PopupDismissListener(Activity activity, PopupWindow popup) {
        this.activity = activity;
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        PhotoUtils.capturePhoto(activity);
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }
}
