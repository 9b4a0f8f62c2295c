/*
 * Drives the switch from the news list to the map. The map view is made visible as soon as the
 * animation starts, so it shows while animating; only at the end is the list hidden, the pageParam
 * tag set to 1, the map actions and location detail enabled, and the toggle button relabelled.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;

import lww.wecircle.R;

class AroundHereAnimationListener implements Animation.AnimationListener {
  final AroundHereMapActivity activity;

  AroundHereAnimationListener(AroundHereMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onAnimationStart(Animation animation) {
    activity.mapView.setVisibility(View.VISIBLE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.newsListView.setVisibility(View.GONE);
    activity.pageParam.setTag(1);
    activity.findViewById(R.id.map_action).setVisibility(View.VISIBLE);
    activity.findViewById(R.id.my_location_detail).setEnabled(true);
    Button bt_tolist = (Button) activity.findViewById(R.id.tolist_bt);
    bt_tolist.setText(R.string.tolist);
  }
}
