/*
 * After every edit, shows or hides the Step 1 description clear button and updates the
 * remaining-characters counter.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

/** Listens to text changes in the circle description EditText and updates the character counter. */
class Step1DescWatcher implements TextWatcher {

    final CreateCircleStep1Activity activity;

    Step1DescWatcher(CreateCircleStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        final String text = s.toString();
        if (text.length() > 0) {
            // The clear button is visible only while the field holds at least one character.
            activity.clearDescBtn.setVisibility(View.VISIBLE);
        } else {
            activity.clearDescBtn.setVisibility(View.GONE);
        }
        // The remaining count is maxDescLength minus the current length; for example, a limit of
        // 50 with 50 characters shows 0. Nothing clamps the value, so text longer than the limit
        // gives a negative number.
        activity.circleDescLeftNum.setText(
                String.format(activity.getString(R.string.can_input_num),
                        (activity.maxDescLength - s.toString().length())));
    }
}
