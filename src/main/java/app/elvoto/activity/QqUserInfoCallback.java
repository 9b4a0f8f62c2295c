/*
 * Handles the QQ user info reply. When "ret" is "0", it maps gender to "1" if it equals the man
 * string and to "2" otherwise. It then calls oauthLogin with the nickname, portrait URL, stored
 * token, openId and type "2".
 */
package app.elvoto.activity;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class QqUserInfoCallback implements ResponseListener {

	final LoginActivity activity;
	private final String accessToken;
	private final String openId;

	QqUserInfoCallback(LoginActivity activity, String accessToken, String openId) {
		this.activity = activity;
		this.accessToken = accessToken;
		this.openId = openId;
	}

	@Override
	public void onResult(final Object result) {

		try {
			if (result != null) {
				JSONObject rs = new JSONObject((String) result);
				String ret = rs.getString("ret");
				if (ret != null && ret.equals("0")) {
						String nick = rs.getString("nickname");
						// Any gender other than the man string, including an empty value, becomes
						// "2".
						String sex = rs.getString("gender").equals(activity.getString(R.string.man)) ? "1" : "2";
						String portrait = rs.getString("figureurl_qq_1");
						activity.oauthLogin(nick, sex, portrait, accessToken, openId, "2");
				}
			}
		} catch (Exception e) {
			// Parse errors are only logged, and a non-zero ret is also silent.
			e.printStackTrace();
		}

	}

}
