/*
 * Handles the reply to a permission-template reset. The progress indicator is hidden first. Code
 * "0" ends the activity with RESULT_OK through finishWithResult, and any other code toasts the
 * server's "msg".
 */
package app.elvoto.activity;

import android.app.Activity;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 重置用户成员权限（模板）的回调类
 */
class GroupPermissionResetCallback implements ResponseListener {

	private final DefinedCirGroupPermissionActivity activity;
	
	GroupPermissionResetCallback(DefinedCirGroupPermissionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object body) {
		activity.showLoading(false, R.string.connecting);// 隐藏进度框

		if (body != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) body);
				String code = jsonObject.getString("code");
				if (code != null && code.equals("0")) {
					activity.finishWithResult(Activity.RESULT_OK);
					
				} else {
					String responseMsg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// A body that is not a String, is not valid JSON or lacks "code" ends here, and
				// the activity stays open with no message.
				e.printStackTrace();
			}

		} 
	}
}
