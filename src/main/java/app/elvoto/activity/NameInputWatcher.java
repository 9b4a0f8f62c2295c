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

    /**
     * Keeps the clear button and the remaining-characters label in step with the input.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().length() > 0) {
            activity.clearButton
                    .setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
        int leftnum;
        // Mode 1 counts against maxNameLength; any other mode counts against maxLongNameLength.
        // For example, a limit of 10 with 4 characters typed shows 6. The result is not clamped at
        // zero.
        if (activity.mode == 1) {
            leftnum = activity.maxNameLength
                    - s.toString().length();
            activity.leftNumText.setText(String.format(
                    activity.getString(R.string.can_input_num),
                    leftnum));
        } else {
            leftnum = activity.maxLongNameLength
                    - s.toString().length();
            activity.leftNumText.setText(String.format(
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
