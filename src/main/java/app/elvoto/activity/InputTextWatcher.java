package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of CircleMembersActivity: filters the current tab as the user types. The delete
 * control shows only while there is text.
 */
class InputTextWatcher implements TextWatcher {
    final CircleMembersActivity activity;

    InputTextWatcher(CircleMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.deleteInput.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        activity.filterMembers(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
