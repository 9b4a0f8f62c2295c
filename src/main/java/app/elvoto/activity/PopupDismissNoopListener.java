/*
 * Dismiss listener for BaseActivity popups; its empty onDismiss means dismissing triggers nothing
 * else.
 */
package app.elvoto.activity;

import android.widget.PopupWindow;

class PopupDismissNoopListener implements PopupWindow.OnDismissListener {

    final BaseActivity activity;

    PopupDismissNoopListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onDismiss() {
    }
}
