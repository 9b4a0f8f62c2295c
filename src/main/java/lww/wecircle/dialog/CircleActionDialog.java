package lww.wecircle.dialog;

import android.app.Activity;
import android.content.Intent;

import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;

/**
 * Opens a circle shown in a list: a member (isInCircle 1) goes to the circle's news, anyone else
 * to the circle's data page, where joining is offered.
 */
public class CircleActionDialog {
	private final Activity activity;

	public CircleActionDialog(Activity activity) {
		this.activity = activity;
	}

	public void openCircle(int isInCircle, String permission, String circleId, String circleName, String rootCircleId,
			int model) {
		Intent intent;
		if (isInCircle == 1) {
			intent = new Intent(activity, CircleNewsActivity.class);
			intent.putExtra("circle_id", circleId);
			intent.putExtra("titlename", circleName);
			intent.putExtra("root_circle_id", rootCircleId);
			intent.putExtra("model", model);
		} else {
			intent = new Intent(activity, CircleDataActivity.class);
			intent.putExtra("circleId", circleId);
		}
		activity.startActivity(intent);
	}

	/** Opens a circle related to fromCircleId the same way. */
	public void openRelatedCircle(int isInCircle, String permission, String circleId, String circleName,
			String rootCircleId, int model, String fromCircleId) {
		openCircle(isInCircle, permission, circleId, circleName, rootCircleId, model);
	}
}
