/*
 * Handles a join-circle reply for CircleIntroActivity. Code "0" marks the user as a member by
 * setting identity to "1", relabels the join button with go_into_circle and toasts
 * join_circle_suss. Other codes toast the server msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class JoinCircleCallback implements ResponseListener {

	CircleIntroActivity activity;

	JoinCircleCallback(CircleIntroActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				if ((code != null) && (code.equals("0"))) {
					activity.circleInfo.identity = "1";
					activity.joinButton.setText(R.string.go_into_circle);
					ToastUtil.showToastRes(activity, R.string.join_circle_suss, Toast.LENGTH_SHORT);
				} else {
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				// A reply that fails to parse is only printed, and identity and the button text
				// stay unchanged.
				e.printStackTrace();
			}
		}
		return;
	}
}
