/*
 * Filters the activity's circleList by keyword into tempList and points the adapter at the result.
 * Each item's match gets both a plain pattern and a start-anchored pattern built from the quoted
 * keyword.
 */
package app.elvoto.activity;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.circledataItem;

class SelAssCirFilterTask implements Runnable {

	private final SelAssCirActivity activity;
	private final String keyword;

	SelAssCirFilterTask(SelAssCirActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void run() {
		// tempList is cleared on every run, so results never pile up across searches.
		activity.tempList.clear();
		if (keyword != null && keyword.length() > 0) {
			try {
				// The keyword is matched as literal text. Any exception during matching falls into
				// the catch.
				Pattern p = Pattern.compile(Pattern.quote(keyword));
				// The "^" anchor lets match tell a prefix hit apart from a hit anywhere in the
				// text.
				Pattern p_start = Pattern.compile("^" + Pattern.quote(keyword));
				for (int i = 0; i < activity.circleList.size(); i++) {
					circledataItem item = activity.circleList.get(i);
					if (item.match(p, p_start)) {
						activity.tempList.add(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The full list without highlighting comes back only for an empty keyword; a non-empty
		// keyword with no hits, such as "zz", shows the empty tempList.
		if (activity.tempList.size() <= 0 && keyword.length() <= 0) {
			activity.adapter.setKeyword((String) null);
			activity.adapter.setItems(activity.circleList);
		} else {
			activity.adapter.setKeyword(keyword);
			activity.adapter.setItems(activity.tempList);
		}
	}

}
