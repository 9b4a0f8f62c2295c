package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.LandMineData;

/**
 * Opens the news detail of the LandMineData tagged on the clicked view, the list row's comment
 * count. The row's action menu comes from a long press (AroundHereLongClickListener).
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
