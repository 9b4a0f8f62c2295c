/*
 * Handles the QQ authorization result for LoginActivity. Cancel and error show long toasts.
 * Completion reads access_token and openid from the response JSON and passes them on to
 * fetchQqUserInfo.
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import lww.wecircle.R;

import org.json.JSONException;
import org.json.JSONObject;

class QqAuthListener implements IUiListener {
	final LoginActivity activity;

	QqAuthListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, activity.getString(R.string.cancel_oauth), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Object response) {
		try {
			// response is turned into text with toString and parsed again, so any object whose
			// string form is JSON works.
			JSONObject jsonObject = new JSONObject(response.toString());
			String accessToken = jsonObject.getString("access_token");
			String openId = jsonObject.getString("openid");

			activity.fetchQqUserInfo(accessToken, "YOUR_QQ_APP_ID", openId);

		} catch (JSONException e) {
			// A missing key is only logged, so the user sees no message and the login goes no
			// further.
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError uiError) {
		Toast.makeText(activity, activity.getString(R.string.authorization_failed), Toast.LENGTH_LONG)
				.show();
	}
}
