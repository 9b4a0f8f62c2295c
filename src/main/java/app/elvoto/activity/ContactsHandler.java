/*
 * Handler for OpenContactsActivity. Message 1003, sent by the timeout task or when no contacts are
 * found, hides the loading indicator. Every message is then passed to the base Handler.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

import lww.wecircle.R;

class ContactsHandler extends Handler {
    final OpenContactsActivity activity;

    ContactsHandler(OpenContactsActivity openContactsActivity) {
        super();
        activity = openContactsActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1003:
                activity.showLoading(false, R.string.connecting);
                break;
        }

        super.handleMessage(message);
    }
}
