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
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
