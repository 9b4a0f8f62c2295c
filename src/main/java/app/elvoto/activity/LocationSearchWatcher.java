package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;

/**
 * Search box of CircleLocationActivity: asks for place-name suggestions in the current city as the
 * user types; onGetSuggestionResult fills the box's drop-down.
 */
class LocationSearchWatcher implements TextWatcher {
    final CircleLocationActivity activity;

    LocationSearchWatcher(CircleLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (editable.length() > 0) {
            activity.suggestionSearch.requestSuggest(new SuggestionSearchOption()
                    .keyword(editable.toString()).city(activity.city));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
