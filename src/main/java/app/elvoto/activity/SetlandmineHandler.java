/*
 * Handles messages for a SetlandmineActivity; handleMessage reads the message's what value and
 * takes no action on it.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class SetlandmineHandler extends Handler {

    final SetlandmineActivity activity;

    SetlandmineHandler(SetlandmineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
