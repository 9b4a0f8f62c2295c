/*
 * After every edit, shows or hides the Step 1 name clear button and updates the
 * remaining-characters counter.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

/** Listens to text changes in the circle name EditText and updates the character counter. */
class Step1NameWatcher implements TextWatcher {

    final CreateCircleStep1Activity activity;

    Step1NameWatcher(CreateCircleStep1Activity activity) {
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
            activity.clearNameBtn.setVisibility(View.VISIBLE);
        } else {
            activity.clearNameBtn.setVisibility(View.GONE);
        }
        // The remaining count is maxNameLength minus the current length; for example, a limit of
        // 20 with 7 characters shows 13. Nothing clamps the value, so text longer than the limit
        // gives a negative number.
        activity.circleNameLeftNum.setText(
                String.format(activity.getString(R.string.can_input_num),
                        (activity.maxNameLength - s.toString().length())));
    }
}
