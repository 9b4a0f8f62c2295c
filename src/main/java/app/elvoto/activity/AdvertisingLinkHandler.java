/*
 * Handles messages posted to the advertising-link screen's handler. A message with what 1003 hides
 * the loading indicator, and any other value is only passed on.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.R;

class AdvertisingLinkHandler extends Handler {
    final AdvertisingLinkActivity activity;

    AdvertisingLinkHandler(AdvertisingLinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                activity.showLoading(false, R.string.connecting);
                break;
            default:
                break;
        }
        // The base handleMessage runs for every message, including 1003.
        super.handleMessage(msg);
    }
}
