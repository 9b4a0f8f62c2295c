/*
 * Message handler for FindCircle2Activity that has no cases of its own, so every message goes
 * straight to the base Handler.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class FindCircle2Handler extends Handler {
    final FindCircle2Activity activity;

    FindCircle2Handler(FindCircle2Activity activity) {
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
