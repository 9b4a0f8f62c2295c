/*
 * Receives messages for the mark update screen, but its switch on msg.what has no cases, so every
 * message is ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class UpdateMarkHandler extends Handler {
    final CirGroupUpdateMarkActivity activity;

    UpdateMarkHandler(CirGroupUpdateMarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

        }
    }
}
