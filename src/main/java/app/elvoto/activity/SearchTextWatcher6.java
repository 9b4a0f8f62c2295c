package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of MyCirclesListActivity: filters the circles by number or name as the user types.
 * The clear control shows only while there is text.
 */
class SearchTextWatcher6 implements TextWatcher {
	final MyCirclesListActivity activity;

	SearchTextWatcher6(MyCirclesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.clearSearchButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
		activity.filterCircles(editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
