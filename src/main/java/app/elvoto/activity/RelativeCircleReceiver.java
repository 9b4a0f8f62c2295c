/*
 * Reloads parts of the relation screen when one of two broadcasts arrives. cir_rq_msg reloads the
 * received requests; up_cir_msg reloads the related circles for the activity's current circleId.
 * Any other action is ignored.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class RelativeCircleReceiver extends BroadcastReceiver {
	private final RelativeCircleActivity activity;

	RelativeCircleReceiver(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("lww.circle.cir_rq_msg".equals(intent.getAction())) {
			activity.loadReceiveCircles();
		} else if ("lww.circle.up_cir_msg".equals(intent.getAction())) {
			activity.loadRelateCircles(activity.circleId);
		}
	}
}
