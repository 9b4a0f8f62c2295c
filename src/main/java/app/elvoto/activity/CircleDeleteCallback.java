/*
 * Handles the server reply to a circle delete request: it hides the loading view, then on code "0"
 * removes the circle from the activity, and otherwise toasts the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleDeleteCallback implements ResponseListener
{
	final RelativeCircleActivity activity;
	private final String circleId;

	CircleDeleteCallback(RelativeCircleActivity activity, String circleId) {
		this.activity = activity;
		this.circleId = circleId;
	}

	@Override
	public void onResult(Object httpResult) {
		activity.showLoading(false, R.string.connecting);
		// A null reply only hides the loading view; JSON errors and a missing code or msg key are
		// printed and otherwise ignored.
		if (httpResult != null) {
			try {
				JSONObject json_array = new JSONObject((String) httpResult);
				String code = json_array.getString("code");
				if ((code != null) && (code.equals("0")))
					activity.removeReceivedCircle(circleId);
				else {
					String msg = json_array.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
