/*
 * Listens for the "lww.wecircle.contact.update" broadcast in OpenContactsActivity. When
 * ContactManager holds at least one contact, it starts the upload. Otherwise it toasts that there
 * are no contacts, cancels the contact timer and posts message 1003 to the activity's handler,
 * which hides the loading indicator.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.utils.ContactManager;
import lww.wecircle.utils.ToastUtil;

class ContactUpdateReceiver extends BroadcastReceiver {
    final OpenContactsActivity activity;

    ContactUpdateReceiver(OpenContactsActivity openContactsActivity) {
        super();
        activity = openContactsActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored.
        if (intent.getAction().equals("lww.wecircle.contact.update")) {
            if (ContactManager.getInstance().contacts != null && ContactManager.getInstance().contacts.size() > 0) {
                activity.uploadContacts();
            } else {
                ToastUtil.showToast(activity, activity.getResources().getString(R.string.contactnull), Toast.LENGTH_SHORT);
                activity.cancelContactTimer();
                Message msg = new Message();
                msg.what = 1003;
                activity.handler.sendMessage(msg);
            }
        }
    }
}
