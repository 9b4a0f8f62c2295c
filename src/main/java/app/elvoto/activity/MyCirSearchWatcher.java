package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of SelAssMycirActivity: filters my circles as the user types. The delete control
 * shows only while there is text.
 */
class MyCirSearchWatcher implements TextWatcher {
	final SelAssMycirActivity activity;

	MyCirSearchWatcher(SelAssMycirActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.deleteButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
		activity.filterCircles(editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
