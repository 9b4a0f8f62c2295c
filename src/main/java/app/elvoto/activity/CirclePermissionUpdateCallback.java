/*
 * Handles the reply to a circle permission update. The progress indicator is hidden first. Code
 * "0" toasts success and closes the activity with RESULT_OK through finishWithResult. Any other
 * code only writes "msg" to the error log under the "update...circlename" tag.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
* 更新权限信息的回调处理类
*/
class CirclePermissionUpdateCallback implements ResponseListener {
		private final EditCirclePermissionActivity activity;
		CirclePermissionUpdateCallback(EditCirclePermissionActivity activity) {
			this.activity = activity;
		} 
	
		@Override
		public void onResult(Object body) {
			activity.showLoading(false, R.string.connecting);// 隐藏进度框

			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code"); 
					// "msg" and "data" are required by getString, so a successful reply missing
					// either throws and the activity stays open.
					String responseMsg = jsonObject.getString("msg");
					String responseData = jsonObject.getString("data");
					if (code != null && code.equals("0")) {
						ToastUtil.showToast(activity, activity.getString(R.string.modifysuss), Toast.LENGTH_SHORT);
						activity.finishWithResult(Activity.RESULT_OK);
					} else {
						DebugLog.logError("update...circlename", responseMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
