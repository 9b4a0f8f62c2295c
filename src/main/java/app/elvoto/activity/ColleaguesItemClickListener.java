/*
 * Handles a tap on a circle row's main area, taking the circle's data item from the tag on the
 * ll_action sibling. Joined circles (is_in_circle 1) either broadcast a switch request to an
 * already open CircleNewsActivity or start one, and then the row's unread count is hidden. Other
 * circles open CirGroupManagerActivity with model 1 and type 1.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class ColleaguesItemClickListener implements View.OnClickListener {
  ColleaguesItemClickListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // The clicked view must sit directly inside the row layout that holds ll_action and
    // unread_num.
    View parent = (View) v.getParent();
    View ll_action = parent.findViewById(R.id.ll_action);
    CirGroupDataItem dataItem = (CirGroupDataItem) ll_action.getTag();
    if (dataItem.getIs_in_circle() == 1) {
      if (activity.isActivityOpen(CircleNewsActivity.class)) {
        Intent mIntent = new Intent("cn.wec.create.circle.update");
        mIntent.putExtra("circleId", dataItem.getCircle_id());
        mIntent.putExtra("circlename", dataItem.getCircle_name());
        activity.setResult(110, mIntent);
        activity.sendBroadcast(mIntent);
      } else {
        Intent mIntent = new Intent(activity, CircleNewsActivity.class);
        mIntent.putExtra("circle_id", dataItem.getCircle_id());
        mIntent.putExtra("titlename", dataItem.getCircle_name());
        // Circle id "1" opens the feed in model 1, and every other id in model 2.
        if (dataItem.getCircle_id().equals("1")) {
          mIntent.putExtra("model", 1);
        } else {
          mIntent.putExtra("model", 2);
        }
        activity.setResult(110, mIntent);
        activity.startActivity(mIntent);
      }

      parent.findViewById(R.id.unread_num).setVisibility(View.GONE);
    } else {
      Intent intent = new Intent(activity, CirGroupManagerActivity.class);
      intent.putExtra("circleid", dataItem.getCircle_id());
      intent.putExtra("model", 1);
      intent.putExtra("type", 1);
      activity.startActivity(intent);
    }
  }

  final ColleaguesCirGroupActivity activity;
}
