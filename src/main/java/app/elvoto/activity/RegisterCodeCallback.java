/*
 * Handles the server reply for a mobile number during registration. Codes "0" and "2411" move on
 * to RegisterActivity with the mobile, type 1 and the registration title. "2403" shows a fixed
 * resource message, and any other code shows the reply's msg. The loading view is hidden first in
 * every case.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class RegisterCodeCallback implements ResponseListener
{
	final RegisterOrLoginActivity activity;
	private final String mobile;

	RegisterCodeCallback(RegisterOrLoginActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	@Override
	public void onResult(Object httpResult) {
		activity.showLoading(false, R.string.connecting);
		// A null result only hides the loading view. Parse errors are printed and shown as a toast.
		if (httpResult != null) {
			try {
				JSONObject json_array = new JSONObject((String) httpResult);
				String code = json_array.getString("code");
				// getString throws when the code key is absent, so such a reply reaches the catch
				// and its error toast.
				if ((code != null) && ((code.equals("0")) || (code.equals("2411")))) {
					Intent intent = new Intent(activity, RegisterActivity.class);
					intent.putExtra("mobile", mobile);
					intent.putExtra("type", 1);
					intent.putExtra("title", activity.getString(R.string.reg_title));
					activity.startActivity(intent);
				} else if ((code != null) && (code.equals("2403"))) {
					ToastUtil.showToastRes(activity, R.string.has_reg_and_goto, Toast.LENGTH_SHORT);
				} else {
					// msg is read only on this branch, so replies handled above do not need to
					// carry it.
					String msg = json_array.getString("msg");

					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
			}
		}
	}
}
