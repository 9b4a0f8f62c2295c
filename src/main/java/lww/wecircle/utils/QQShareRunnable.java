/*
 * Posted to the main thread by ShareHelper; sends the prepared bundle as a QQ share through the
 * app's Tencent instance, and ShareHelper receives the result callbacks.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.os.Bundle;

import lww.wecircle.App.App;

class QQShareRunnable implements Runnable {
    final ShareHelper shareHelper;
    private final Bundle params;

    QQShareRunnable(ShareHelper shareHelper, Bundle params) {
        this.shareHelper = shareHelper;
        this.params = params;
    }

    @Override
    public void run() {
        // When no Tencent instance exists, nothing is sent and no error is shown.
        if (null != App.getInstance().getTencent()) {
            App.getInstance().getTencent().shareToQQ((Activity)shareHelper.context, params, shareHelper);
        }
    }
}
