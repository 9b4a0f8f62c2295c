// Stand-in for the QQ connect SDK entry point. It answers as a device without QQ: there is never a
// session, and login and shareToQQ call the listener's onError at once with NOT_INSTALLED.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {
	public static final int NOT_INSTALLED = -1;
	private final String appId;

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	public boolean isSessionValid() {
		return false;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		listener.onError(new UiError(NOT_INSTALLED, "QQ is not installed", "app " + appId));
		return NOT_INSTALLED;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		listener.onError(new UiError(NOT_INSTALLED, "QQ is not installed", "app " + appId));
	}

	/** Results of the QQ screens; none is ever started, so no result is ours. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
