/*
 * Filters allItems by the search text into filteredItems and shows the result. When the text is
 * empty, it shows visibleItems instead.
 */
package app.veltarix;

import java.util.regex.Pattern;

import lww.wecircle.datamodel.circledataItem;

final class SearchRunnable implements Runnable {
	private final String pattenString;
	final MyCirclesFragment owner;

	SearchRunnable(MyCirclesFragment myCirclesFragment, String pattenString) {
		owner = myCirclesFragment;
		this.pattenString = pattenString;
	}

	@Override
	public void run() {
		boolean hasData = false;
		owner.filteredItems.clear();
		// The cleaned text is quoted and compiled as a literal pattern, so characters such as "("
		// match themselves.
		if (pattenString != null && pattenString.length() > 0) {
			try {
				Pattern pattern = Pattern
						.compile(Pattern.quote(pattenString));
				Pattern pattern2 = Pattern
						.compile('^' + Pattern.quote(pattenString));
				for (circledataItem item : owner.allItems) {

					if (item.match(pattern, pattern2)) {
						// The list was cleared above, so matches keep the order of allItems
						// without duplicates.
						owner.addIfAbsent(owner.filteredItems, item);
						hasData = true;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// With non-empty text, the filtered list is shown even when nothing matched, giving an
		// empty list; only empty text restores visibleItems.
		if (hasData || pattenString.length() > 0) {
			owner.adapter.updateCircles(owner.filteredItems,
					owner.getResources().getString(
							owner.collectionTitleIds[0]), owner.circleCount);
		} else {
			owner.adapter.updateCircles(owner.visibleItems,
					owner.getResources().getString(
							owner.collectionTitleIds[0]), owner.circleCount);
		}
	}
}
