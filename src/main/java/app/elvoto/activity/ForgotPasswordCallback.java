/*
 * Handles the reply to a forgot-password request from LoginActivity. It hides the loading
 * indicator, then on code "0" or "2411" opens RegisterActivity with the mobile number, type 2 and
 * the forgotpwd title. Any other code toasts the reply's "msg".
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ForgotPasswordCallback implements ResponseListener {
	final LoginActivity activity;
	/**
	 * Phone number the request was sent for, passed on unchanged as the "mobile" extra.
	 */
	private final String mobile;

	ForgotPasswordCallback(LoginActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onResult(Object result) {

		// The indicator is hidden first, even when result is null or fails to parse.
		activity.showLoading(false, R.string.connecting);
		if (result != null) {
			try {

				JSONObject rs = new JSONObject((String) result);
				String code = rs.getString("code");
				// Both codes take the same path into RegisterActivity; every other code shows the
				// server message instead.
				if (code != null && (code.equals("0") || code.equals("2411"))) {
					Intent intent = new Intent(activity, RegisterActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("type", 2);
					intent.putExtra("title", activity.getString(R.string.forgotpwd));

					activity.startActivity(intent);
				} else {
					String msg = rs.getString("msg");
					ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				// Parse failures are only logged, so the user sees no message.
				e.printStackTrace();
			}
		}
	}

}
