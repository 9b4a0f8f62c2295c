/*
 * Reloads the circle info in CircleDataActivity each time an intent with the action
 * "open.link.advertising" arrives; intents with any other action are ignored.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AdvertisingLinkReceiver extends BroadcastReceiver {
    final CircleDataActivity activity;

    AdvertisingLinkReceiver(CircleDataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("open.link.advertising".equals(intent.getAction())) {
            activity.loadCircleInfo();
        }
    }
}
