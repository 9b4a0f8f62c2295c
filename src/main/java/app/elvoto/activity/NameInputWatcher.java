/*
 * Tracks the name editor's input. After each change it shows the clear button only while the field
 * has text and updates the remaining-characters label from the activity's length limit.
 * beforeTextChanged and onTextChanged do nothing.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

class NameInputWatcher implements TextWatcher {

    final UserInfoUpdateNameActivity activity;

    NameInputWatcher(UserInfoUpdateNameActivity activity){
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Length comes from toString, so it counts UTF-16 chars; a character outside the basic
        // plane counts as two.
        if (s.toString().length() > 0) {
            activity.cancelinput
                    .setVisibility(View.VISIBLE);
        } else {
            activity.cancelinput.setVisibility(View.GONE);
        }
        int leftnum;
        // Mode 1 counts against name_len; any other mode counts against longname_len.
        // For example, a limit of 10 with 4 characters typed shows 6. The result is not clamped at
        // zero.
        if (activity.type == 1) {
            leftnum = activity.name_len
                    - s.toString().length();
            // The count fills the can_input_num format string, so that resource needs one integer
            // placeholder.
            activity.leftnumtv.setText(String.format(
                    activity.getString(R.string.can_input_num),
                    leftnum));
        } else {
            leftnum = activity.longname_len
                    - s.toString().length();
            activity.leftnumtv.setText(String.format(
                    activity.getString(R.string.can_input_num),
                    leftnum));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {

    }
}
