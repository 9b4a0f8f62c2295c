package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of ChooseCircleActivity: filters the circles as the user types. The delete control
 * shows only while there is text.
 */
class ChooseCircleSearchWatcher implements TextWatcher {
    final ChooseCircleActivity activity;

    ChooseCircleSearchWatcher(ChooseCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        activity.deleteSearchButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
        activity.searchCircles(editable.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
