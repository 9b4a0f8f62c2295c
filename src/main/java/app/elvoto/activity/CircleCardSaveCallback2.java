/*
 * Handles the server reply to saving a circle card. A code of "0" sends a has_changed_head
 * broadcast carrying the avatar path and the nickname typed in the input, shows a success toast
 * and closes the activity. The avatar path is PhotoUtils.circlePath when imageChanged is set, or
 * an empty string otherwise. Any other code shows the server's msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 设置圈名片回调
 */
class CircleCardSaveCallback2 implements ResponseListener {
	CircleCardSaveCallback2(RQCodeCircleActivity activity) {
		this.activity = activity;
	}

	final RQCodeCircleActivity activity;

	@Override
	public void onResult(Object res) {
		try {
			// A null reply is ignored without any message. A parse error, such as a missing code
			// or msg key, is only logged.
			if (res != null) {
				JSONObject json = new JSONObject((String) res);

				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					Intent intent = new Intent();
					intent.setAction("has_changed_head");
					if (activity.imageChanged) {
						intent.putExtra("myavatar", PhotoUtils.circlePath);
					} else {
						intent.putExtra("myavatar", "");
					}
					intent.putExtra("niname", activity.nickNameInput.getText()
							.toString());
					activity.sendBroadcast(intent);
					ToastUtil.showToastRes(activity,
							R.string.mod_circlecard_suss, Toast.LENGTH_SHORT);
					activity.finish();
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity,
							msg, Toast.LENGTH_SHORT);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
