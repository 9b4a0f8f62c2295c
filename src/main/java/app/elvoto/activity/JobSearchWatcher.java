package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Search box of JobCirGroupActivity: filters the joined job circles as the user types. The clear
 * button shows only while there is text.
 */
class JobSearchWatcher implements TextWatcher {
	final JobCirGroupActivity activity;

	JobSearchWatcher(JobCirGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		activity.deleteInputButton.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
		activity.searchGroups(editable.toString());
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
