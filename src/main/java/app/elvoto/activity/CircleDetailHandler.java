/*
 * Main-thread handler bound to CircleDetailActivity. The switch has no cases, so no message it
 * receives leads to any action.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class CircleDetailHandler extends Handler {
    final CircleDetailActivity activity;

    CircleDetailHandler(CircleDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        }
    }
}
