/*
 * Hides the soft keyboard for the search box on any touch of the view it is attached to. It
 * returns false so the touch still reaches the view's normal handling.
 */
package app.elvoto.activity;

import android.view.MotionEvent;
import android.view.View;

import lww.wecircle.utils.UiTools;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final PhoneContactsActivity activity;

    HideKeyboardTouchListener(PhoneContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        UiTools.hideSoftInput(activity, activity.searchEdit);
        return false;
    }
}
