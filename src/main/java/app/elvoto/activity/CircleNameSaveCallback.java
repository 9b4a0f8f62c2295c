/*
 * Reacts to the reply after a circle is renamed. With the progress indicator hidden, code "0"
 * shows a success toast and returns the name field's text and circleId as a RESULT_OK intent
 * before finishing. Any other code shows "msg" and logs it under "update...circlename".
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
* 保存群名称时的回调函数
*/
class CircleNameSaveCallback implements ResponseListener {

		private final EditCircleNameActivity activity;
		
		CircleNameSaveCallback(EditCircleNameActivity activity) {
			this.activity = activity;
		}
	
		@Override
		public void onResult(Object body) {
			activity.showLoading(false, R.string.connecting);// 隐藏进度框

			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					// Both keys are read with getString before the code check. A reply missing
					// "msg" or "data" therefore throws and skips the toast, the result and the log
					// entirely.
					String responseMsg = jsonObject.getString("msg");
					String responseData = jsonObject.getString("data");
					if (code != null && code.equals("0")) {
						
						ToastUtil.showToast(activity, activity.getString(R.string.modifysuss), Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						intent.putExtra("circlename", activity.nameInput.getText().toString());
						intent.putExtra("circleId", activity.circleId);
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					} else {
						ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
						DebugLog.logError("update...circlename", responseMsg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
