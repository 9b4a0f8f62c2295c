/*
 * Handles a login reply in the same way as LoginResponseCallback, but it saves the user info
 * before reading data.user_id and records no analytics event. Other codes toast the reply's "msg",
 * and exceptions toast requrlexception.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class LoginSuccessCallback implements ResponseListener {
	final LoginActivity activity;

	LoginSuccessCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {

		// Loading is hidden before any parsing, on every path.
		activity.showLoading(false, R.string.connecting);
		if (result != null) {
			try {

				JSONObject rs = new JSONObject((String) result);
				String code = rs.getString("code");
				if (code != null && code.equals("0")) {

					// Because saving comes first, a reply that lacks data or user_id still has its
					// user info saved, and then throws before MainTabActivity3 is opened.
					activity.saveUserInfo(rs);

					String data = rs.getString("data");
					JSONObject dataObj = new JSONObject(data);
					String userId = dataObj.getString("user_id");

					LoginActivity.startActivityDelayed(MainTabActivity3.class, activity.handler);

					activity.openActivity(MainTabActivity3.class);
				} else {
					String msg = rs.getString("msg");
					ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
			}
		}
	}

}
