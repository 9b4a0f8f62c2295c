/*
 * Handler tied to a FindActivity; handleMessage only reads the message's what code.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class FindHandler extends Handler {
    final FindActivity activity;

    FindHandler(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }
}
