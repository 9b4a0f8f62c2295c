/*
 * Scrolls the news list to position 1 when asked to return to the top.
 */
package app.elvoto.activity;

import lww.wecircle.view.ScrollSelectionCallback;

class ScrollToTopCallback implements ScrollSelectionCallback {
	final AllNewsActivity activity;
	
	ScrollToTopCallback(AllNewsActivity activity){
		this.activity = activity;
	}

	@Override
	public void scrollToTop() {
		activity.newsList.setSelection(1);
	}
}
