/*
 * Message handler for FindCircleActivity that has no cases of its own; every message falls through
 * to the base Handler.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class FindCircleHandler extends Handler {
    final FindCircleActivity activity;

    FindCircleHandler(FindCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
