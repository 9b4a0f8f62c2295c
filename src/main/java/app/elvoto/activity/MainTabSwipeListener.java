/*
 * Keeps menu swiping in step with the main tabs. Opening the menu enables swipe direction 0 and
 * calls refreshIfNeeded. Closing disables it again unless page 0 is showing, then calls
 * afterMenuClosed.
 */
package app.elvoto.activity;

import lww.wecircle.view.menu.MenuListener;

class MainTabSwipeListener implements MenuListener {
	final MainTabActivity3 activity;

	MainTabSwipeListener(MainTabActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void onMenuOpened() {
		activity.slidingMenu.setSwipeDirectionEnable(0);

		activity.refreshIfNeeded();
	}

	@Override
	public void onMenuClosed() {
		if (activity.pageIndex > 0) {
			activity.slidingMenu.setSwipeDirectionDisable(0);
		}
		activity.slidingMenu.afterMenuClosed();
	}
}
