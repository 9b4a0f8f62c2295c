/*
 * Dismiss listener for BaseActivity popups; its onDismiss does nothing, so closing the popup has
 * no further effect.
 */
package app.elvoto.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final BaseActivity activity;

    PopupDismissListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onDismiss() {
    }
}
