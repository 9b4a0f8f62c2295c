// Stand-in for the Weibo SDK sign-in: answers as a device without Weibo, calling the listener's
// onWeiboException at once.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
	public SsoHandler(Activity activity, AuthInfo authInfo) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo is not installed"));
	}

	/** Results of the Weibo sign-in screen; it is never started, so there is nothing to do. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
