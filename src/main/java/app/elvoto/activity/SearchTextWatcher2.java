package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Search box of EditSchoolInfoActivity's picker: filters the loaded departments or majors as the
 * user types.
 */
class SearchTextWatcher2 implements TextWatcher {
	final EditSchoolInfoActivity activity;

	SearchTextWatcher2(EditSchoolInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.showFilteredList(activity.searchResults, editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
