/*
 * Reacts to edits of the mark text. The clear button is visible only while there is text, and a
 * counter shows how many characters remain under the activity's maximum.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

class MarkTextWatcher implements TextWatcher {
    final CirGroupUpdateMarkActivity activity;

    MarkTextWatcher(CirGroupUpdateMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        // The remaining count is maxInputLength minus the current length; for example, a limit of
        // 20 with 7 characters typed shows 13.
        activity.leftNumText.setText(String.format(activity.getString(R.string.can_input_num),
                activity.maxInputLength - s.toString().length()));
    }
}
