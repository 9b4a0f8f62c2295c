/*
 * Pager adapter that shows a fixed list of prebuilt page views in FindandMyCircleActivity. Each
 * view is both the page and its key object. It saves no state of its own.
 */
package app.elvoto.activity;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

class FindandMyCirclePagerAdapter extends PagerAdapter {
    final FindandMyCircleActivity activity;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so later
     * changes to that list show here.
     */
    List<View> pages = new ArrayList<View>();

    public FindandMyCirclePagerAdapter(FindandMyCircleActivity activity, List pages) {
        this.activity = activity;
        this.pages = pages;
    }

    /**
     * The view is looked up by position, so the list must not change between instantiate and
     * destroy.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView(pages.get(position));
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    /**
     * The view itself is returned as the key, which is why isViewFromObject compares by identity.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager) container).addView(pages.get(position));
        return pages.get(position);

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter saves no state, and restoreState has nothing to read.
        return null;
    }

    @Override
    public void startUpdate(ViewGroup container) {

    }
}
