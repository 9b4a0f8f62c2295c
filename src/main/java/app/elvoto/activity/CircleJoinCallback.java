/*
 * Handles the server reply to joining a circle: after hiding the loading view it calls
 * removeHasRelativeCircle for that circle on code "0", and otherwise toasts the reply's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleJoinCallback implements ResponseListener
{
	final RelativeCircleActivity activity;
	private final String circleId;

	CircleJoinCallback(RelativeCircleActivity activity, String circleId) {
		this.activity = activity;
		this.circleId = circleId;
	}

	@Override
	public void onResult(Object httpResult) {
		activity.showLoading(false, R.string.connecting);
		// Null replies and unparsable JSON change nothing on screen apart from hiding the loading
		// view.
		if (httpResult != null) {
			try {
				JSONObject json_array = new JSONObject((String) httpResult);
				String code = json_array.getString("code");
				if ((code != null) && (code.equals("0"))) {
					activity.removeHasRelativeCircle(circleId);
				} else {
					String msg = json_array.getString("msg");

					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
