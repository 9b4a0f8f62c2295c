/*
 * Handles a tap on the circle entry in a news detail. A member (inCircle 1) goes to that circle's
 * news screen; anyone else goes to the circle's data screen. When a circle news screen is already
 * open, the same intent is also broadcast under the circle-update action.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.utils.DebugLog;

class CircleEntryClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;


	CircleEntryClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The open-screen case is checked first; the second branch covers members with no circle
		// news screen open.
		if (activity.inCircle == 1&&activity.isActivityOpen(CircleNewsActivity.class)) {
			Intent intent = new Intent(activity, CircleNewsActivity.class);
			intent.setAction("cn.wec.create.circle.update");
			intent.putExtra("circle_id", activity.circleId);
			// The title comes from the tapped view's tag, so that tag must be set, or toString
			// throws.
			intent.putExtra("titlename", v.getTag().toString());
			intent.putExtra("root_circle_id", "0");

			// Circle "1" gets model 1 and any other circle gets model 2.
			if (activity.circleId.equals("1")) {
				if (activity.circleId.contains("i") || activity.circleId.contains("j")) {
					intent.putExtra("model", 2);
				}
				else {
					intent.putExtra("model", 1);
				}
			} else
				intent.putExtra("model", 2);

			// Result code 110 tells the caller that the user left for a circle screen.
			activity.setResult(110, intent);
			activity.sendBroadcast(intent);
			activity.startActivity(intent);

			DebugLog.logDebug("NewsDetailActivity", "circle_id=" + activity.circleId);
			// The detail screen closes once the circle screen has been started.
			activity.finish();
		}else if (activity.inCircle == 1) {
			Intent intent = new Intent(activity, CircleNewsActivity.class);
			intent.putExtra("circle_id", activity.circleId);
			intent.putExtra("titlename", v.getTag().toString());
			intent.putExtra("root_circle_id", "0");

			if (activity.circleId.equals("1")) {
				if (activity.circleId.contains("i") || activity.circleId.contains("j")) {
					intent.putExtra("model", 2);
				}
				else {
					intent.putExtra("model", 1);
				}
			} else
				intent.putExtra("model", 2);

			activity.setResult(110, intent);
			activity.startActivity(intent);
			activity.finish();

		} else {

			Intent intent = new Intent(activity, CircleDataActivity.class);
			intent.putExtra("circleId", activity.circleId);
			activity.startActivity(intent);
		}
	}
}
