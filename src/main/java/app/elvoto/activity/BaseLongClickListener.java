/*
 * Calls BaseActivity.finishAllExceptMain when a view is long-pressed; returning false leaves the
 * long press unconsumed.
 */
package app.elvoto.activity;

import android.view.View;

class BaseLongClickListener implements View.OnLongClickListener {

    final BaseActivity activity;

    BaseLongClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public boolean onLongClick(View v) {
        BaseActivity.finishAllExceptMain();
        return false;
    }
}
