package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.LandMineData;

/**
 * Shows the action menu for the LandMineData tagged on the clicked view.
 */
class AroundHereActionClickListener implements View.OnClickListener {
  final AroundHereMapActivity activity;

  AroundHereActionClickListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    LandMineData landMineData = (LandMineData) tag;
    activity.openNewsDetail(landMineData);
  }
}
