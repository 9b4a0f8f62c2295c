package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * The app's OAuth login reply for RegisterOrLoginActivity: on code "0" the user is saved and the
 * main screen opens; otherwise the server's msg is shown.
 */
class OauthLoginCallback implements ResponseListener {
	final RegisterOrLoginActivity activity;

	OauthLoginCallback(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		if (result == null)
			return;
		try {
			JSONObject rs = new JSONObject((String) result);
			if ("0".equals(rs.getString("code"))) {
				activity.saveUserInfo(rs);
				BaseActivity.startActivityDelayed(MainTabActivity3.class, activity.uiHandler);
				activity.openActivity(MainTabActivity3.class);
			} else {
				ToastUtil.showToast(activity, rs.getString("msg"), Toast.LENGTH_SHORT);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
