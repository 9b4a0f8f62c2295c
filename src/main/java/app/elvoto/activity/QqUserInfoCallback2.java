/*
 * Turns a QQ profile reply into the app's OAuth login. When "ret" is "0", it passes the nickname,
 * avatar URL, a sex code, and the stored token and openId to activity.oauthLogin. Otherwise, or on
 * a parse failure, nothing visible happens.
 */
package app.elvoto.activity;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

/**
 * The QQ profile reply for RegisterOrLoginActivity: a "ret" of "0" goes on to the app's OAuth login.
 */
class QqUserInfoCallback2 implements ResponseListener {

	final RegisterOrLoginActivity activity;
	private final String accessToken;
	private final String openId;

	QqUserInfoCallback2(RegisterOrLoginActivity activity, String accessToken, String openId) {
		this.activity = activity;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public void onResult(Object result) {
		try {
			if (result != null) {
				JSONObject rs = new JSONObject((String) result);
				if ("0".equals(rs.getString("ret"))) {
					// A gender equal to the R.string.man text gives "1"; anything else, including
					// an unknown gender, gives "2".
					String sex = rs.getString("gender").equals(activity.getString(R.string.man)) ? "1" : "2";
					activity.oauthLogin(rs.getString("nickname"), sex, rs.getString("figureurl_qq_1"),
							accessToken, openId, "2");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
