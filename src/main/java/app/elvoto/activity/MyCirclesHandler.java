/*
 * Handler for MyCirclesListActivity that passes every message to the base Handler and adds no
 * handling of its own.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class MyCirclesHandler extends Handler {
    final MyCirclesListActivity activity;

    MyCirclesHandler(MyCirclesListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
    }
}
