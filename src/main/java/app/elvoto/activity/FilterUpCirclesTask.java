/*
 * Filters SelUpCirActivity's searchResults, the higher circles loaded from the server, by a
 * keyword into allCircles and hands the outcome to circleAdapter with the keyword for
 * highlighting.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.UpCirListItem;

class FilterUpCirclesTask implements Runnable {

	final SelUpCirActivity activity;

	private final String keyword;

	FilterUpCirclesTask(final SelUpCirActivity selUpCirActivity, final String k) {
		activity = selUpCirActivity;
		keyword = k;
	}

	@Override
	public void run() {
		// 匹配

		activity.allCircles.clear();

		// searchResults is the source list here, and allCircles receives the matches.
		if (keyword != null && keyword.length() > 0) {
			try {
				final Pattern p1 = Pattern.compile(Pattern.quote(keyword));
				// p2 is the same literal keyword anchored at the start of the text.
				final Pattern p2 = Pattern.compile("^" + Pattern.quote(keyword));
				for (int i = 0; i < activity.searchResults.size(); ++i) {
					final UpCirListItem circle = activity.searchResults.get(i);
					if (circle.match(p1, p2)) {
						activity.allCircles.add(circle);
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		// An empty keyword shows the unfiltered searchResults with no highlight. Otherwise
		// allCircles is shown, and it is empty when nothing matched.
		if (activity.allCircles.size() <= 0 && keyword.length() <= 0) {
			activity.circleAdapter.setKeyword((String) null);
			activity.circleAdapter.setItems(activity.searchResults);
		} else {
			activity.circleAdapter.setKeyword(keyword);
			activity.circleAdapter.setItems(activity.allCircles);
		}

	}
}
