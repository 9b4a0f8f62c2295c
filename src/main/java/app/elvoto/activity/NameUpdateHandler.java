/*
 * Handles messages for the name editor activity; its switch has only a default case, so every
 * message it receives is ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class NameUpdateHandler extends Handler {

    final UserInfoUpdateNameActivity activity;

    NameUpdateHandler(UserInfoUpdateNameActivity activity){
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }

    }
}
