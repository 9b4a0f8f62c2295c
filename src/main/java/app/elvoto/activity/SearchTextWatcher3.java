/*
 * Filters MakeOverCircleActivity's members after each edit of the search box. A blank key restores
 * the full list and drops the highlight. Otherwise it rebuilds filteredMembers from the members
 * that match and hands them to the adapter with the key.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.CircleMemberData;

/**
 * Search box of MakeOverCircleActivity: filters the members by name or pinyin as the user types.
 */
class SearchTextWatcher3 implements TextWatcher {
	final MakeOverCircleActivity activity;

	SearchTextWatcher3(MakeOverCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString().trim();
		if (key.length() == 0) {
			activity.clearButton.setVisibility(View.GONE);
			activity.adapter.setKeyword(null);
			activity.adapter.setMembers(activity.members);
			return;
		}
		activity.clearButton.setVisibility(View.VISIBLE);
		// Quoting makes characters such as "." match literally. Names may match anywhere, but
		// pinyin only from the start, both ignoring case.
		Pattern name = Pattern.compile(Pattern.quote(key), Pattern.CASE_INSENSITIVE);
		Pattern pinyin = Pattern.compile("^" + Pattern.quote(key), Pattern.CASE_INSENSITIVE);
		// The same list is reused for every search, so it is emptied before each rebuild.
		activity.filteredMembers.clear();
		for (CircleMemberData m : activity.members) {
			if (m.match(name, pinyin))
				activity.filteredMembers.add(m);
		}
		activity.adapter.setKeyword(key);
		activity.adapter.setMembers(activity.filteredMembers);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
