/*
 * Completes the share-mark edit once the server confirms the save. The progress indicator is
 * hidden first. Code "0" toasts success and returns the share mark given at construction as
 * "circlesharemark_text" with RESULT_OK before finishing, and any other code toasts the server's
 * "msg".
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
* 保存群分享标识成功时的回调处理类
*/
class CircleShareMarkSaveCallback implements ResponseListener {
		private final EditCircleShareMarkActivity activity;
		/**
		 * This value is supplied by the activity when the callback is built and is returned as-is
		 * in the result intent.
		 */
		private final String shareMark;

		CircleShareMarkSaveCallback(EditCircleShareMarkActivity activity, String shareMark) {
			this.activity = activity;
			this.shareMark = shareMark;
		}	
	
		@Override
		public void onResult(Object body) {
			activity.showLoading(false, R.string.connecting);// 隐藏进度框

			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					String code = jsonObject.getString("code");
					// getString makes "msg" and "data" mandatory, so if either is absent the call
					// throws before the code is checked and no result is set.
					String responseMsg = jsonObject.getString("msg");
					String responseData = jsonObject.getString("data");
					if (code != null && code.equals("0")) {
						ToastUtil.showToast(activity, activity.getString(R.string.modifysuss), Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						intent.putExtra("circlesharemark_text", shareMark);
						activity.setResult(Activity.RESULT_OK, intent);

						activity.finish();
					} else {
						ToastUtil.showToast(activity, responseMsg,	Toast.LENGTH_SHORT);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
}
