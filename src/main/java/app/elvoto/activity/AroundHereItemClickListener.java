/*
 * Opens the news detail for the LandMineData set as the clicked view's tag; the tag must be that
 * type or the cast throws.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.LandMineData;

class AroundHereItemClickListener implements View.OnClickListener {
  final AroundHereMapActivity activity;

  AroundHereItemClickListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    LandMineData landMineData = (LandMineData) tag;
    activity.openNewsDetail(landMineData);
  }
}
