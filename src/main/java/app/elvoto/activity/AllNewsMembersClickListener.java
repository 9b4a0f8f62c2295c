/*
 * Opens a members screen for AllNewsActivity's circle: circleId "1" goes to MyFCMembersActivity
 * with a bottom title height of 0, and any other id goes to CircleMembersActivity with the circle
 * id, name and model 1.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class AllNewsMembersClickListener implements View.OnClickListener {
  final AllNewsActivity activity;

  AllNewsMembersClickListener(AllNewsActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.circleId.equals("1")) {
      Intent intent = new Intent(activity, MyFCMembersActivity.class);
      intent.putExtra("buttomtitleHeight", 0);
      activity.startActivity(intent);
    } else {
      Intent intentdd = new Intent(activity, CircleMembersActivity.class);
      intentdd.putExtra("circleid", activity.circleId);
      intentdd.putExtra("circlename", activity.circleName);
      intentdd.putExtra("model", 1);
      activity.startActivity(intentdd);
    }
  }
}
