/*
 * Handler bound to ProfessionSelectActivity. handleMessage reads the message code and does nothing
 * further with it.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class ProfessionHandler extends Handler {
    ProfessionHandler(ProfessionSelectActivity activity) {
        this.activity = activity;
    }

    final ProfessionSelectActivity activity;

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
    }

}
