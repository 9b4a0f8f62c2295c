/*
 * Main-thread handler bound to CircleDataActivity. Its switch has no cases, so messages it
 * receives lead to no action.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class CircleDataHandler extends Handler {
    final CircleDataActivity activity;

    CircleDataHandler(CircleDataActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
