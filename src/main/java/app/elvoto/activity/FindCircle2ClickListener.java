/*
 * Click listener that finishes FindCircle2Activity, returning to the screen that launched it.
 */
package app.elvoto.activity;

import android.view.View;

class FindCircle2ClickListener implements View.OnClickListener {
    final FindCircle2Activity activity;

    FindCircle2ClickListener(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
