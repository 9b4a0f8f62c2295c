/*
 * Handles the server reply to a logout request from MySettingActivity. It hides the loading
 * indicator, then calls App.logout on code "0" or shows the server's msg otherwise. A null reply
 * or a parse error changes nothing further.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class LogoutCallback implements ResponseListener {
	
	final MySettingActivity activity;
	
	LogoutCallback( MySettingActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		if (result != null) {
			try {
				JSONObject obj = new JSONObject((String) result);
				String code = obj.getString("code");
				if (code != null && code.equals("0")) {
					((App) activity.getApplication()).logout();
				} else {
					String msg = obj.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
};
