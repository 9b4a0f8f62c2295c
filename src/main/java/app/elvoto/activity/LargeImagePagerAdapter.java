/*
 * Supplies one ImageDetailFragment per URL for the large-image pager, and each fragment gets the
 * activity's long-click listener; FragmentStatePagerAdapter may destroy off-screen fragments and
 * save their state.
 */
package app.elvoto.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import lww.wecircle.view.ImageDetailFragment;

//新建一个类继承FragmentStatePagerAdapter，实现加载大图的具体逻辑
class LargeImagePagerAdapter extends FragmentStatePagerAdapter {

	final LookLargeImageActivity activity;
	/**
	 * May be null, in which case getCount reports zero pages.
	 */
	private String[] imageUrls;

	public LargeImagePagerAdapter(LookLargeImageActivity activity, FragmentManager fm, String[] imageUrls) {
		super(fm);
		this.activity = activity;
		this.imageUrls = imageUrls;
	}

	@Override
	public Fragment getItem(int position) {
		// The pager only asks for positions below getCount, so position always indexes inside
		// imageUrls.
		return ImageDetailFragment.newInstance(imageUrls[position], activity.longClickListener);
	}

	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.length;
	}

}
