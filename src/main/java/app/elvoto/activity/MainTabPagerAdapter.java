/*
 * Serves pages for the main tab pager straight from the activity's fragments list, so the page
 * count and order follow that list; FragmentPagerAdapter keeps the fragments it has created.
 */
package app.elvoto.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainTabPagerAdapter extends FragmentPagerAdapter {
	final MainTabActivity3 activity;

	MainTabPagerAdapter(MainTabActivity3 activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return activity.fragments.get(position);
	}

}
