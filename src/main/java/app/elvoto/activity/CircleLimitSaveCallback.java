/*
 * Handles the reply to a circle-limit save. After the progress indicator is hidden, code "0" packs
 * the activity's circleId, permissionCode, anhao flag and text, and its can_talk, can_see and
 * send_news values into a RESULT_OK intent, toasts success and finishes. Other codes toast "msg".
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 保存权限成功时的回调函数
 */
class CircleLimitSaveCallback implements ResponseListener {
		private final EditCircleLimitActivity activity;
		CircleLimitSaveCallback(EditCircleLimitActivity activity) {
			this.activity = activity;
		} 
	
		@Override
		public void onResult(Object body) {
			activity.showLoading(false, R.string.connecting);// 隐藏进度框

			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					// "msg" and "data" are read with getString before the code check. Even a
					// successful reply that lacks either key therefore throws, ends in the catch
					// and leaves the screen open.
					String responseMsg = jsonObject.getString("msg");
					String responseData = jsonObject.getString("data");
					if (code != null && code.equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("circleId", activity.circleId);
						intent.putExtra("permission", activity.permissionCode);
						intent.putExtra("isUseAnhao", activity.anhaoChecked);
						// The anhao text comes from the input at reply time, so edits made while
						// the request was in flight are what get returned.
						intent.putExtra("anhao", activity.anhaoInput.getText().toString());
						intent.putExtra("can_talk", activity.canTalkPerm);
						intent.putExtra("can_see", activity.canSeePerm);
						intent.putExtra("send_news", activity.sendNewsPerm);
						activity.setResult(Activity.RESULT_OK, intent);
						ToastUtil.showToast(activity, activity.getString(R.string.modifysuss), Toast.LENGTH_SHORT);
						activity.finish();
					} else {
						ToastUtil.showToast(activity, responseMsg, Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
