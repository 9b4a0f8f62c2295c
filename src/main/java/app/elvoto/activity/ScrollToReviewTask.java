/*
 * Delayed scroll that moves the list by the amount the layout shrank plus the tapped comment's
 * position and size, using the values that ReviewClickListener4 stored on the activity.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.view.XListView;

class ScrollToReviewTask implements Runnable {
	final KeyboardLayoutListener3 owner;
	private final int oldHeight;
	private final int height;

	ScrollToReviewTask(KeyboardLayoutListener3 owner, int oldHeight, int height) {
		this.owner = owner;
		this.oldHeight = oldHeight;
		this.height = height;
	}

	@Override
	public void run() {
		XListView listView = owner.activity.listView;
		// The distance is the tapped view's window y plus the shrink, the box height and the view
		// height, minus getMaxScreenSize. For y 900, shrink 600, box 100, view 80 and max 1280,
		// the list scrolls 400 px over 500 ms.
		int scrollY = owner.activity.location[1] + (oldHeight - height)
				+ owner.activity.commentBoxHeight;

		listView.smoothScrollBy(scrollY + owner.activity.clickedViewHeight -
				((App) owner.activity.getApplication()).getMaxScreenSize(), 500);
	}
}
