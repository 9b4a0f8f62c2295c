/*
 * Main-thread handler bound to CircleAppActivity. Its switch has no cases, so no message it
 * receives leads to any action.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class CircleAppHandler extends Handler {
    final CircleAppActivity activity;

    CircleAppHandler(CircleAppActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
