/*
 * Handles the server reply for CirgroupPermissionModelActivity. After hiding the loading
 * indicator, code 0 closes the activity with RESULT_OK through finishWithResult. Other codes toast
 * the server's msg, and parse failures are only logged.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class PermissionCallback implements ResponseListener {
	final CirgroupPermissionModelActivity activity;

	PermissionCallback(CirgroupPermissionModelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(Object object) {
		activity.showLoading(false, R.string.connecting);
		if (object != null) {
			try {
				JSONObject json = new JSONObject((String) object);
				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					activity.finishWithResult(Activity.RESULT_OK);
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
