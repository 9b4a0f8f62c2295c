/*
 * Runs a keyword search over SelMajorActivity's majors and decides what the adapter shows.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.TextMenuMode;

/**
 * Filters majorList into filteredList by matching the keyword as literal text.
 */
class FilterMajorsTask implements Runnable {

	final SelMajorActivity activity;

	private final String keyword;

	FilterMajorsTask(final SelMajorActivity selMajorActivity, final String k) {
		activity = selMajorActivity;
		keyword = k;
	}

	@Override
	public void run() {
		// 匹配

		activity.filteredList.clear();

		if (keyword != null && keyword.length() > 0) {
			try {
				final Pattern p1 = Pattern.compile(Pattern.quote(keyword));
				for (int i = 0; i < activity.majorList.size(); ++i) {
					final TextMenuMode major = activity.majorList.get(i);
					// TextMenuMode.match is given only the unanchored pattern.
					if (major.match(p1)) {
						activity.filteredList.add(major);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		// There are three outcomes. Hits show filteredList, and an empty keyword shows the full
		// majorList. A non-empty keyword with no hits leaves the adapter's items as they were and
		// sets selectedMajorId to "-1".
		if (activity.filteredList.size() > 0 && keyword.length() > 0) {
			activity.adapter.setItems(activity.filteredList);
		} else if (keyword.length() == 0) {
			activity.adapter.setItems(activity.majorList);
		} else {
			activity.selectedMajorId = "-1";
		}
	}
}
