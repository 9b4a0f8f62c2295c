/*
 * Click handler for a first-group tag in Cir_signlistActivity. It passes the tapped view's Integer
 * tag to updateHySelection with 2; SignListTagLoadCallback passes 1 for the first selection.
 */
package app.elvoto.activity;

import android.view.View;

class SignListFirstTagClickListener implements View.OnClickListener {
    final Cir_signlistActivity activity;

    SignListFirstTagClickListener(Cir_signlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int selectIndex = (int) v.getTag();
        activity.updateHySelection(selectIndex, 2);
    }
}
