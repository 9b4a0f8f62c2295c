/*
 * Handler for MyCircleSetUpActivity; its handleMessage reads msg.what and takes no other action.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class CircleSetUpHandler extends Handler {
    final MyCircleSetUpActivity activity;

    CircleSetUpHandler(MyCircleSetUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int showView_statu = msg.what;
    }
}
