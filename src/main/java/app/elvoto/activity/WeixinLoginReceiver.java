/*
 * Broadcast receiver that handles a single login notification action: it reads profile and token
 * extras and passes them to the activity's oauthLogin with oauth type "3".
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WeixinLoginReceiver extends BroadcastReceiver {
	final RegisterOrLoginActivity activity;

	WeixinLoginReceiver(RegisterOrLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_weixin_login_notion".equals(action)) {
			// Any other action is ignored; for this action getExtras must be non-null, or these
			// reads throw.
			String nickname = intent.getExtras().getString("nickname");
			String unionid = intent.getExtras().getString("openid");
			String sex = intent.getExtras().getString("sex");
			String headimgurl = intent.getExtras().getString("headimgurl");
			String accessToken = intent.getExtras().getString("access_token");
			String oauthType = "3";
			// The argument order differs from the order the extras are read in, and the openid
			// extra fills the unionid parameter.
			activity.oauthLogin(nickname, sex, headimgurl, accessToken, unionid, oauthType);
		}
	}
}
