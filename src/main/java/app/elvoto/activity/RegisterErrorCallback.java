/*
 * Hides the loading indicator and shows the server's msg whatever the code, so success and failure
 * replies are reported the same way.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 提示服务器返回信息
 *
 */
class RegisterErrorCallback implements ResponseListener {
	RegisterErrorCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public void onResult(Object res) {
        activity.showLoading(false, R.string.connecting);
		if (res != null) {
			try {

				JSONObject json = new JSONObject((String) res);
				// A reply missing code or msg throws and is only logged, so no toast appears.
				String code = json.getString("code");
				String msg = json.getString("msg");
				ToastUtil.showToast(activity,
						msg,
						Toast.LENGTH_SHORT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
