/*
 * On the Enter key's down event, hides the soft keyboard and searches schools by the search
 * field's current text.
 */
package app.elvoto.activity;

import android.view.KeyEvent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

class EditSchoolInfoKeyListener implements View.OnKeyListener {
    final EditSchoolInfoActivity activity;

    EditSchoolInfoKeyListener(EditSchoolInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            UiTools.hideSoftInput(activity, activity.findViewById(R.id.title));
            activity.searchSchoolByKey(activity.searchEdit.getText().toString());
        }
        // Returning false leaves the key event unconsumed, so other handling still receives it.
        return false;
    }
}
