/*
 * Timer task that posts message 1003 to OpenContactsActivity's handler, so the loading indicator
 * is hidden on the handler's thread rather than the timer thread.
 */
package app.elvoto.activity;

import android.os.Message;

import java.util.TimerTask;

class ContactsTimeoutTask extends TimerTask {
    final OpenContactsActivity activity;

    ContactsTimeoutTask(OpenContactsActivity openContactsActivity) {
        super();
        activity = openContactsActivity;
    }

    @Override
    public void run() {
        Message msg = new Message();
        msg.what = 1003;
        activity.handler.sendMessage(msg);
    }
}
