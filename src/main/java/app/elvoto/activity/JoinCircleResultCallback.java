/*
 * Handles a join reply for CircleIntroActivity's join dialog, first hiding the loading indicator.
 * Code "0" marks the user joined and relabels the button, while "2427" shows the
 * joincircle_waitaudit toast; both close the join dialog. Any other code toasts the server msg and
 * leaves the dialog open.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class JoinCircleResultCallback implements ResponseListener {

	private final CircleIntroActivity activity;

	JoinCircleResultCallback(CircleIntroActivity activity) {
		this.activity = activity;
	}

	public void onResult(Object result) {
		activity.showLoading(false, R.string.connecting);
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject((String) result);
				String code = jsonObject.getString("code");
				if ((code != null) && ((code.equals("0")) || (code.equals("2427")))) {
					// The parsed value is discarded, but a circle_permission that is not an
					// integer throws here and skips the rest of this branch, including closing the
					// dialog.
					Integer.parseInt(activity.circleInfo.circle_permission);
					if (code.equals("0")) {
						activity.circleInfo.identity = "1";
						activity.joinButton.setText(activity.getString(R.string.go_into_circle));
						ToastUtil.showToastRes(activity, R.string.join_circle_suss, Toast.LENGTH_SHORT);
					}
					if (code.equals("2427")) {
						ToastUtil.showToastRes(activity, R.string.joincircle_waitaudit, Toast.LENGTH_SHORT);
					}
					if (activity.joinDialog.isShowing()) {
						activity.joinDialog.dismiss();
					}
				} else {
					String msg = jsonObject.getString("msg");
					ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
