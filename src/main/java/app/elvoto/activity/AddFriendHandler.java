/*
 * Passes each message on this handler's looper to AddFriendActivity; code 1003 turns off the
 * connecting indicator, and every message then goes to the base handleMessage.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.R;

/** Hides the loading state in AddFriendActivity on message 1003. */
class AddFriendHandler extends Handler {

    final AddFriendActivity activity;

    AddFriendHandler(AddFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1003:
                activity.showLoading(false, R.string.connecting);
                break;
        }
        super.handleMessage(msg);
    }
}
