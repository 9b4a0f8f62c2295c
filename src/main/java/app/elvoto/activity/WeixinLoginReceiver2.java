/*
 * Listens for the action_weixin_login_notion broadcast and passes its nickname, sex, headimgurl,
 * access_token and openid extras to oauthLogin with type "3"; other actions are ignored.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinLoginReceiver2 extends BroadcastReceiver {
	final LoginActivity activity;

	WeixinLoginReceiver2(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		if ("action_weixin_login_notion".equals(intent.getAction())) {

			// getString returns null for any key that is missing from the extras.
			String nick = intent.getExtras().getString("nickname");
			String openId = intent.getExtras().getString("openid");
			String sex = intent.getExtras().getString("sex");
			String portrait = intent.getExtras().getString("headimgurl");
			String accessToken = intent.getExtras().getString("access_token");
			activity.oauthLogin(nick, sex, portrait, accessToken, openId, "3");
		}
	}
}
