/*
 * Switches the activity to view 0 and then moves the location to the coordinates of the
 * LandMineData tagged on the clicked view; the switch comes first.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.LandMineData;

class AroundHereLocateClickListener implements View.OnClickListener {
  final AroundHereMapActivity activity;

  AroundHereLocateClickListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    LandMineData mapItem = (LandMineData) tag;
    activity.switchView(0);
    activity.updateLocation(mapItem.longitude, mapItem.latitude);

  }
}
