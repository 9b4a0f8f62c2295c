/*
 * Click handler for a second-group tag. It reads the Integer tag set on the tapped view and passes
 * it to updateXqSelection with 2.
 */
package app.elvoto.activity;

import android.view.View;

class SignListSecondTagClickListener implements View.OnClickListener {
    final Cir_signlistActivity activity;

    SignListSecondTagClickListener(Cir_signlistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int position = (int) v.getTag();
        activity.updateXqSelection(position, 2);
    }
}
