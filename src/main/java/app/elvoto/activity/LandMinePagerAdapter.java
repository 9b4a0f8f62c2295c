/*
 * Pager adapter that turns the activity's landMines list into map pages. buildMapItemView builds
 * each page for its position. The golocation button reports clicks to the activity, and a click
 * anywhere else on the page is forwarded to infowindow_rl.
 */
package app.elvoto.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import lww.wecircle.R;
import lww.wecircle.utils.DebugLog;

class LandMinePagerAdapter extends PagerAdapter {

    final AroundHereMapActivity activity;

    LandMinePagerAdapter(AroundHereMapActivity aroundHereMapActivity) {
        this.activity = aroundHereMapActivity;
    }

    /**
     * Removes the page view itself, which is also the key object that instantiateItem returned.
     */
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public int getCount() {
        DebugLog.logDebug("AroundHereMapActivity", "LandMineDatalist.size()=" + this.activity.landMines.size());
        // The size is read on each call, so after landMines changes the pager needs
        // notifyDataSetChanged to see it.
        return this.activity.landMines.size();
    }

    public Object instantiateItem(ViewGroup container, int position) {
        View inflate;
        synchronized (this) {
            inflate = this.activity.buildMapItemView(position);
            inflate.findViewById(R.id.golocation).setOnClickListener(this.activity);
            inflate.setOnClickListener(new InfoWindowClickListener(this));
            container.addView(inflate);
        }
        return inflate;
    }

    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
