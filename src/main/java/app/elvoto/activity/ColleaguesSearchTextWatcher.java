package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of ColleaguesCirGroupActivity: filters the colleague circles as the user types. The
 * delete control shows only while there is text.
 */
class ColleaguesSearchTextWatcher implements TextWatcher {
    final ColleaguesCirGroupActivity activity;

    ColleaguesSearchTextWatcher(ColleaguesCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.delete_input.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        activity.filterCircles(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
