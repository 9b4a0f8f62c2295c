/*
 * Processes the reply after a circle description is saved. The progress indicator is dismissed
 * first. Code "0" shows a success toast and returns the description given at construction, as the
 * "circle_description" extra with RESULT_OK, before finishing. Any other code shows "msg".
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
* 保存群简介成功时的回调处理类
*/
class CircleDescSaveCallback implements ResponseListener {
	private final EditCircleDescActivity activity;
	/**
	 * This is the description passed in when the callback is built. It is returned unchanged in
	 * the result intent, whatever the input holds when the reply arrives.
	 */
	private final String description;
	
	CircleDescSaveCallback(EditCircleDescActivity activity, String description) {
		this.activity = activity;
		this.description = description;
	}
	
		@Override
		public void onResult(Object body) {
			activity.showLoading(false, R.string.connecting);// 隐藏进度框

			if (body != null) {
				try {
					JSONObject jsonObject = new JSONObject((String) body);
					// Unlike "msg" and "data", a missing "code" throws here. The reply is then
					// dropped in the catch and the screen stays open.
					String code = jsonObject.getString("code");
					// msg and data are read before the code is checked. Either may be missing,
					// in which case an empty string is used.
					String responseMsg = jsonObject.optString("msg");
					String responseData = jsonObject.optString("data");
					if (code != null && code.equals("0")) {
						ToastUtil.showToast(activity, activity.getString(R.string.modifysuss), Toast.LENGTH_SHORT);
						Intent intent = new Intent();
						intent.putExtra("circle_description", description);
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
