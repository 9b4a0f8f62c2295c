/*
 * After every edit, shows or hides the Step 2 name clear button and updates the
 * remaining-characters counter.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

/** Listens to text changes in the circle name EditText and updates the character counter. */
class NameTextWatcher implements TextWatcher {

    final CreateCirgroupStep2Activity activity;

    NameTextWatcher(CreateCirgroupStep2Activity activity) {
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
        final String des = s.toString();
        if (des.length() > 0) {
            // The clear button is visible only while the field holds at least one character.
            activity.cancelNameBtn.setVisibility(View.VISIBLE);
        } else {
            activity.cancelNameBtn.setVisibility(View.GONE);
        }
        // The remaining count is maxNameLength minus the current length; for example, a limit of
        // 15 with 4 characters shows 11. Nothing clamps the value, so text longer than the limit
        // gives a negative number.
        activity.circleNameLeftNum.setText(
                String.format(activity.getString(R.string.can_input_num),
                        (activity.maxNameLength - s.toString().length())));
    }
}
