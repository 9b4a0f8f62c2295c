/*
 * Treats a click on the view with id action1 as the back key for BaseActivity; clicks on views
 * with any other id do nothing.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;

class BackButtonClickListener implements View.OnClickListener {

    final BaseActivity activity;

    BackButtonClickListener(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action1:
                this.activity.onBackPressed();
                return;
            default:
                return;
        }
    }
}
