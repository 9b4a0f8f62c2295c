/*
 * Restyles the tab row and sets menu swiping when a page is selected. Page 0 enables swipe
 * direction 0, pages 1 and 2 disable it, and each page highlights its own tab. Pages 1 and 2 also
 * trigger their fragment's first location request or first refresh.
 */
package app.elvoto.activity;

import android.support.v4.view.ViewPager;

import lww.wecircle.R;

class MainTabPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainTabActivity3 activity;

	MainTabPageChangeListener(MainTabActivity3 activity) {
		this.activity = activity;
	}

	public void onPageScrolled(int i, float v, int viewPage) {

		if (activity.pageIndex == 0 && i == 0) {
		} else if (activity.pageIndex == 1 && i == 0) {

		} else if (activity.pageIndex == 1 && i == 1) {
		} else if (activity.pageIndex == 2) {

		}
	}

	public void onPageSelected(int position) {
		// Tab styles are reset before the selected tab is styled.
		activity.resetTabStyles();
		switch (position) {
		case 0:
			activity.slidingMenu.setSwipeDirectionEnable(0);

			activity.setTabStyle(activity.tabMyCircles, R.color.title_bg, R.drawable.corners_all_shape_nopre);
			break;
		case 1:
			activity.slidingMenu.setSwipeDirectionDisable(0);

			activity.setTabStyle(activity.tabVeltaRix, R.color.title_bg, R.drawable.corners_all_shape_nopre);
			// The location request is made only while isFirstLocate is true, which the fragment
			// reports.
			if (activity.veltaRixFragment.isFirstLocate()) {
				activity.veltaRixFragment.requestLocation(true);
			}
			break;
		case 2:
			activity.slidingMenu.setSwipeDirectionDisable(0);

			activity.setTabStyle(activity.tabFound, R.color.title_bg, R.drawable.corners_all_shape_nopre);
			// The refresh runs only while isFirstLoad is true.
			if (activity.foundFragment.isFirstLoad()) {
				activity.foundFragment.refresh();
			}
			break;
		}
		// pageIndex is written after the switch; MainTabSwipeListener reads it when the menu
		// closes.
		activity.pageIndex = position;
	}

	public void onPageScrollStateChanged(int state) {
	}
}
