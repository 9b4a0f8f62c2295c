/*
 * Receives a broadcast carrying a "circle_id" extra and removes that circle's entry from the
 * colleagues activity; the intent must carry an extras bundle.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ColleaguesCircleReceiver extends BroadcastReceiver {
  ColleaguesCircleReceiver(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(Context context, Intent intent) {

    String circleid = intent.getExtras().getString("circle_id");
    activity.removeCircleItem(circleid);
  }

  final ColleaguesCirGroupActivity activity;
}
