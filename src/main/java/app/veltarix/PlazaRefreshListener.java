/*
 * Pulling to refresh on the plaza scroll view asks the fragment to request a location, passing
 * true, instead of loading circles itself.
 */
package app.veltarix;

import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PlazaRefreshListener implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    final PlazaFragment owner;

    PlazaRefreshListener(PlazaFragment fragment) {
        this.owner = fragment;
    }

    public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
        this.owner.requestLocation(true);
    }
}
