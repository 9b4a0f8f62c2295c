/*
 * Handles the server reply to leaving a circle: it hides the loading view and updates the
 * activity's circle list. On code "0" it reloads the related circles for the activity's current
 * circleId; other codes show the reply's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleExitCallback implements ResponseListener
{
	final RelativeCircleActivity activity;
	private final String circleId;

	CircleExitCallback(RelativeCircleActivity activity, String circleId) {
		this.activity = activity;
		this.circleId = circleId;
	}

	@Override
	public void onResult(Object httpResult) {
		activity.showLoading(false, R.string.connecting);
		if (httpResult != null) {
			try {
				JSONObject json_array = new JSONObject((String) httpResult);
				String code = json_array.getString("code");
				activity.removeReceivedCircle(circleId);
				if ((code != null) && (code.equals("0"))) {
					activity.loadRelateCircles(activity.circleId);
				} else {
					String msg = json_array.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// Parse failures, including a missing code or msg key, are only printed.
				e.printStackTrace();
			}
		}
	}
}
