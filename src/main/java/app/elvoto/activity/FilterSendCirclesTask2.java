/*
 * Filters SelSendNewsCirActivity2's circles by a keyword into searchResults and passes the result,
 * with the keyword for highlighting, to circleAdapter.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.circledataItem;

class FilterSendCirclesTask2 implements Runnable {

	final SelSendNewsCirActivity2 activity;

	private final String keyword;

	FilterSendCirclesTask2(final SelSendNewsCirActivity2 selSendNewsCirActivity2, final String k) {
		activity = selSendNewsCirActivity2;
		keyword = k;
	}

	@Override
	public void run() {
		// 匹配

		activity.searchResults.clear();

		// Matching is skipped for an empty keyword, so searchResults stays empty.
		if (keyword != null && keyword.length() > 0) {
			try {
				final Pattern p1 = Pattern.compile(Pattern.quote(keyword));
				// p2 is the same literal keyword anchored at the start of the text.
				final Pattern p2 = Pattern.compile("^" + Pattern.quote(keyword));
				for (int i = 0; i < activity.circles.size(); ++i) {
					final circledataItem circle = activity.circles.get(i);
					// Whether the circle is kept is decided by circledataItem.match using both
					// patterns.
					if (circle.match(p1, p2)) {
						activity.searchResults.add(circle);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		// An empty keyword shows every circle with no highlight. Any other keyword shows
		// searchResults, which is empty when nothing matched.
		if (activity.searchResults.size() <= 0 && keyword.length() <= 0) {
			activity.circleAdapter.setKeyword((String) null);
			activity.circleAdapter.setItems(activity.circles);
		} else {
			activity.circleAdapter.setKeyword(keyword);
			activity.circleAdapter.setItems(activity.searchResults);
		}
	}
}
