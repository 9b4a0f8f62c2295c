/*
 * Opens a partner circle from the partner list, taking the data item from the tag on the row's
 * c_p_circle_name view. Joined partners (is_in_circle 1) either switch an open CircleNewsActivity
 * by broadcast or start a new one in model 2. Partners with is_in_circle 2 open
 * CircleDataActivity, and any other value does nothing.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CooperatePartnerData;

class CooperatePartnerItemClickListener implements AdapterView.OnItemClickListener {
  CooperatePartnerItemClickListener(CooperatePartnerActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // Position 0 is never read; only rows from position 1 on have their tag looked up.
    if (position > 0) {
      View cdi = view.findViewById(R.id.c_p_circle_name);
      CooperatePartnerData dataItem = (CooperatePartnerData) cdi.getTag();
      if (dataItem.getIs_in_circle() == 1) {
        if (activity.isActivityOpen(CircleNewsActivity.class)) {
          // The broadcast extras use the keys circleId and circlename, unlike the circle_id and
          // titlename keys used when starting the activity.
          Intent intent = new Intent("cn.wec.create.circle.update");
          intent.putExtra("circleId", dataItem.getCircle_id());
          intent.putExtra("circlename", dataItem.getName());
          activity.sendBroadcast(intent);
        } else {
          Intent intent = new Intent(activity, CircleNewsActivity.class);
          intent.putExtra("circle_id", dataItem.getCircle_id());
          intent.putExtra("titlename", dataItem.getName());
          intent.putExtra("model", 2);
          activity.startActivity(intent);
        }
      } else if (dataItem.getIs_in_circle() == 2) {
        Intent intent = new Intent(activity, CircleDataActivity.class);
        intent.putExtra("circleId", dataItem.getCircle_id());
        activity.startActivity(intent);
      }
    }
  }

  final CooperatePartnerActivity activity;
}
