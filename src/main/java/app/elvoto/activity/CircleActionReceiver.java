/*
 * Keeps the circle list in MyCirclesListActivity in step with circle events. A refresh action
 * reloads the whole list. Either of two removal actions drops one circle by the id carried in the
 * extras.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CircleActionReceiver extends BroadcastReceiver {
	
	final MyCirclesListActivity activity;
	
	CircleActionReceiver( MyCirclesListActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if(MyCirclesListActivity.REFRESH_ACTION.equals(intent.getAction())) {
			activity.requestMyCircles();
		} else if ("cn.wec.circle.quite".equals(intent.getAction())) {
			// The two removal actions carry the id under different extra keys, "circleid" here and
			// "circle_id" below.
			String circle_id = intent.getExtras().getString("circleid");
			activity.removeCircleById(circle_id);
		} else if("delete_circle_call_back".equals(intent.getAction())) {
			String circle_id = intent.getExtras().getString("circle_id");
			activity.removeCircleById(circle_id);
		}
	}
	
};
