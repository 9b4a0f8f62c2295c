/*
 * Opens the circle of the LandMineData tagged on the clicked view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.LandMineData;

class AroundHereCircleClickListener implements View.OnClickListener {
  final AroundHereMapActivity activity;

  AroundHereCircleClickListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Object tag = v.getTag();
    LandMineData item = (LandMineData) tag;
    // Items with circle id "0" do nothing on click.
    if (!item.getCircle_id().equals("0")) {
      // Members (is_in_circle 1) go to CircleNewsActivity, with model 3 for circle "1" and model 2
      // otherwise; everyone else goes to CircleDataActivity with just the circle id.
      if (item.getIs_in_circle() == 1) {
        Intent intent = new Intent(activity, CircleNewsActivity.class);
        intent.putExtra("circle_id", item.getCircle_id());
        intent.putExtra("titlename", item.getCircle_name());
        if (item.getCircle_id().equals("1")) {
          intent.putExtra("model", 3);
        } else {
          intent.putExtra("model", 2);
        }
        activity.startActivity(intent);
      } else {
        Intent intent = new Intent(activity, CircleDataActivity.class);
        intent.putExtra("circleId", item.getCircle_id());
        activity.startActivity(intent);
      }
    }
  }
}
