/*
 * Handles the Weibo authorization result. A valid session token is stored on the App, then a
 * UsersAPI show call for the token's uid starts, with a WeiboUserInfoListener to finish the login.
 * An invalid session toasts the bundle's "code" value, and cancel and SDK errors show long toasts.
 */
package app.elvoto.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.openapi.UsersAPI;

import lww.wecircle.App.App;
import lww.wecircle.R;

class WeiboLoginListener implements WeiboAuthListener {
	final LoginActivity activity;

	WeiboLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
		Toast.makeText(activity, activity.getString(R.string.cancel_oauth), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onComplete(Bundle bundle) {
		Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(bundle);
		if (accessToken.isSessionValid()) {

			// 保存token
			((App) activity.getApplication()).setAccessToken(accessToken);

			String uid = accessToken.getUid();
			String token = accessToken.getToken();
			Long expiresIn = accessToken.getExpiresTime();
			UsersAPI api = new UsersAPI(activity, "YOUR_WEIBO_APP_KEY", accessToken);
			// uid must parse as a long, or NumberFormatException is thrown out of onComplete.
			api.show(Long.parseLong(uid), new WeiboUserInfoListener(this, token, uid));
		} else {
			// On an invalid session, the raw "code" value from the bundle becomes the toast text.
			String code = bundle.getString("code");
			Toast.makeText(activity, code, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onWeiboException(WeiboException e) {
		Toast.makeText(activity, "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();

	}
}
