/*
 * Handles the server's verdict on a verification code for the given mobile. On code "0", type 1
 * opens InputUserInfoActivity and leaves this screen open. Any other type opens
 * SetOrResetPwdActivity and finishes this screen. A non-zero code shows the server's msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 验证码回调
 *
 */
class RegisterCodeCallback2 implements ResponseListener {
	RegisterCodeCallback2(RegisterActivity activity, String mobile) {
		this.activity = activity;
		this.mobile = mobile;
	}

	final RegisterActivity activity;
	private final String mobile;

	@Override
	public void onResult(Object res) {
		// The loading indicator is hidden before the null check, so it clears even when the reply
		// is null.
		activity.showLoading(false, R.string.connecting);
		if (res != null) {
			try {

				JSONObject json = new JSONObject((String) res);
				String code = json.getString("code");
				if (code != null && code.equals("0")) {
					if (activity.type == 1) {
							Intent i = new Intent(activity,
									InputUserInfoActivity.class);
							i.putExtra("mobile", mobile);
							activity.startActivity(i);
					} else {
						Intent intent = new Intent(activity,
								SetOrResetPwdActivity.class);

						intent.putExtra("mobile", mobile);
						// The title extra is setpwd when the screen title equals reg_title, and
						// resetpwd for any other title.
						intent.putExtra(
								"title",
								activity.title.equals(activity
										.getString(R.string.reg_title)) ? activity
										.getString(R.string.setpwd)
										: activity
												.getString(R.string.resetpwd));
						activity.startActivity(intent);
						activity.finish();
					}
				} else {
					String msg = json.getString("msg");
					ToastUtil.showToast(activity,
							msg,
							Toast.LENGTH_SHORT);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}
}
