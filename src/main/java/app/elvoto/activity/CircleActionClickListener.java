/*
 * Handles a tap on a circle row in FindCircle2Activity and picks between the circle's news feed
 * and its detail page by the row's join state.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;

class CircleActionClickListener implements View.OnClickListener {
    final FindCircle2Activity activity;

    CircleActionClickListener(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View vw) {
        // The row's data travels as the tag of its title view, so the clicked view must contain
        // R.id.circle_title carrying a FindCircleData.
        View tt = vw.findViewById(R.id.circle_title);
        FindCircleData circleData = (FindCircleData) tt.getTag();
        // isJoin 1 leads to the news feed and 2 to the detail page; any other value does nothing.
        if (circleData.isJoin == 1) {
            // When a CircleNewsActivity is already open, the circle is handed to it by broadcast
            // instead of starting another one.
            if (activity.isActivityOpen(CircleNewsActivity.class)) {
                Intent intent = new Intent("cn.wec.create.circle.update");
                intent.putExtra("circleId", circleData.circle_id);
                intent.putExtra("circlename", circleData.circle_name);
                activity.setResult(110, intent);
                activity.sendBroadcast(intent);
            } else {
                Intent intent = new Intent(activity, CircleNewsActivity.class);
                intent.putExtra("circle_id", circleData.circle_id);
                intent.putExtra("titlename", circleData.circle_name);
                intent.putExtra("model", 2);
                activity.setResult(110, intent);
                activity.startActivity(intent);
            }
        } else if (circleData.isJoin == 2) {
            Intent intent = new Intent(activity, CircleDataActivity.class);
            intent.putExtra("circleId", circleData.circle_id);
            // Request code 101 lets the activity receive the detail page's result.
            activity.startActivityForResult(intent, 101);
        }
    }
}
