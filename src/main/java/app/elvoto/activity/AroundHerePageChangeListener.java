/*
 * Keeps map and pager in step: selecting a page stores its position as listIndex and shows the
 * marker at the same index, so markers must be ordered like the pager's pages.
 */
package app.elvoto.activity;

import android.support.v4.view.ViewPager;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;

class AroundHerePageChangeListener implements ViewPager.OnPageChangeListener {
  final AroundHereMapActivity activity;

  AroundHerePageChangeListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageScrollStateChanged(int state) {
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

  }

  @Override
  public void onPageSelected(int position) {
    activity.viewPager.setCurrentItem(position);
    activity.listIndex = position;
    Marker marker = activity.markers.get(position);
    activity.showMarkerInfo(marker);

        // The camera follows the marker only when userMoved is false; otherwise the flag is
        // cleared and the camera stays put for this one selection.
        if (!activity.userMoved) {
            LatLng latLng = marker.getPosition();
            double adLatitude = latLng.latitude;
            double adLongitude = latLng.longitude;
            activity.animateToLatLng(adLatitude, adLongitude);
        } else {
            activity.userMoved = false;
        }

  }
}
