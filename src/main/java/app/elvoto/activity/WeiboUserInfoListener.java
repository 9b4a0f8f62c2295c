/*
 * Handles the Weibo user info reply. When "id" is non-empty, it maps gender "m" to "1" and
 * anything else to "2". It then calls oauthLogin on the login listener's activity with the name,
 * profile image URL, token, uid and type "4".
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

import lww.wecircle.R;

import org.json.JSONException;
import org.json.JSONObject;

class WeiboUserInfoListener implements RequestListener {
	/**
	 * Used only to reach the LoginActivity for oauthLogin and for toasts.
	 */
	final WeiboLoginListener loginListener;
	private final String accessToken;
	private final String uid;

	WeiboUserInfoListener(WeiboLoginListener loginListener, String accessToken, String uid) {
		this.loginListener = loginListener;
		this.accessToken = accessToken;
		this.uid = uid;
	}

	@Override
	public void onComplete(String result) {

		JSONObject rs;
		try {

			rs = new JSONObject(result);
			String id = rs.getString("id");
			// getString throws when "id" is missing, so the failure toast covers only a present
			// but empty id.
			if (id != null && id.length() > 0) {
				String nick = rs.getString("name");
				String sex = rs.getString("gender").equals("m") ? "1" : "2";
				String portrait = rs.getString("profile_image_url");
				loginListener.activity.oauthLogin(nick, sex, portrait, accessToken, uid,
						"4");
			} else {
				Toast.makeText(loginListener.activity, loginListener.activity.getString(R.string.get_user_fial),
						Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// JSON errors are only logged, so the user sees no message.
			e.printStackTrace();
		}

	}

	@Override
	public void onWeiboException(WeiboException e) {
		String msg = e.toString();
		// The user sees only the generic weibo_oauth_err text.
		Toast.makeText(loginListener.activity, loginListener.activity.getString(R.string.weibo_oauth_err),
				Toast.LENGTH_LONG).show();
	}
}
