/*
 * Keeps the title text in step with the pager. On each page selection it formats the
 * viewpager_indicator string with the 1-based position and the adapter's page count.
 */
package app.elvoto.activity;

import android.support.v4.view.ViewPager;

import lww.wecircle.R;

class LargeImagePageListener implements ViewPager.OnPageChangeListener {
	final LookLargeImageActivity activity;

	LargeImagePageListener(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	public void onPageScrolled(int i, float v, int viewPage) {
	}

	public void onPageSelected(int position) {
		// Update title text
		String title = activity.getString(R.string.viewpager_indicator, position + 1, activity.pager.getAdapter()
				.getCount());
		// For example, selecting position 2 of 5 pages formats the string with 3 and 5.
		activity.titleText.setText(title);
	}

	public void onPageScrollStateChanged(int state) {

	}
}
