/*
 * Always hides the loading indicator, even when the reply is null, then shows the server's msg
 * only when code is not "0"; a successful request stays silent.
 */
package app.elvoto.activity;

import android.widget.Toast;

import org.json.JSONObject;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

/**
 * Reply to the SMS code request of MakeOverCircleSafeValidateActivity: only a failure is shown.
 */
class MakeOverFailureHandler implements ResponseListener {
	final MakeOverCircleSafeValidateActivity activity;

	MakeOverFailureHandler(MakeOverCircleSafeValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		if (result == null)
			return;
		try {
			JSONObject json = new JSONObject((String) result);
			// A reply without code or msg throws JSONException, which is caught and printed with
			// no toast.
			if (!"0".equals(json.getString("code")))
				ToastUtil.showToast(activity, json.getString("msg"), Toast.LENGTH_SHORT);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
