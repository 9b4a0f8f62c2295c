/*
 * Handles the server's answer to a relation request by hiding the loading indicator and showing a
 * toast. A "0" code shows the fixed success text; any other code shows the server's msg text.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ApplyRelativeResultCallback implements ResponseListener {
	private final RelativeCircleActivity activity;

	ApplyRelativeResultCallback(RelativeCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		// The loading indicator is hidden before the null check, so it goes away even when there
		// is no response.
		activity.showLoading(false, R.string.connecting);
		if (result != null) {
			try {
				JSONObject data = new JSONObject((String) result);
				String code = data.getString("code");
				if (code != null && code.equals("0")) {
					String list = data.getString("data");
					ToastUtil.showToastRes(activity,
							R.string.apply_relative_sucess,
							Toast.LENGTH_SHORT);
				} else {
					String msg = data.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
