/*
 * Filters SelAssMycirActivity's myCircles by a keyword into tempList and shows the result in the
 * adapter. Matching goes through circledataItem.match with an unanchored pattern and a
 * start-anchored pattern.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.circledataItem;

class FilterCirclesTask implements Runnable {

	final SelAssMycirActivity activity;

	private final String keyword;

	FilterCirclesTask(final SelAssMycirActivity selAssMycirActivity, final String k) {
		activity = selAssMycirActivity;
		keyword = k;
	}

	@Override
	public void run() {
		// tempList is reused, so it is emptied before each run.
		activity.tempList.clear();

		if (keyword != null && keyword.length() > 0) {
			try {
				// The keyword is quoted, so it matches as literal text.
				final Pattern p1 = Pattern.compile(Pattern.quote(keyword));
				final Pattern p2 = Pattern.compile("^" + Pattern.quote(keyword));
				for (int i = 0; i < activity.myCircles.size(); ++i) {
					final circledataItem circle = activity.myCircles.get(i);
					if (circle.match(p1, p2)) {
						activity.tempList.add(circle);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
		// An empty keyword restores the full list with no highlight. A non-empty keyword shows
		// tempList even when it is empty, so "xyz" with no hits shows an empty list.
		if (activity.tempList.size() <= 0 && keyword.length() <= 0) {
			activity.adapter.setKeyword((String) null);
			activity.adapter.setItems(activity.myCircles);
		} else {
			activity.adapter.setKeyword(keyword);
			activity.adapter.setItems(activity.tempList);
		}
	}
}
