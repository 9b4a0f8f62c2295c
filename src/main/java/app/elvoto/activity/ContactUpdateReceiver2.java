/*
 * On the lww.wecircle.contact.update broadcast, points the contact adapter back at
 * displayContacts, scrolls to the section for the current search text and refreshes the empty
 * view. Any other action is ignored.
 */
package app.elvoto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 联系人更新广播接收
 */
class ContactUpdateReceiver2 extends BroadcastReceiver {
    ContactUpdateReceiver2(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    final PhoneContactsActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("lww.wecircle.contact.update")) {
            activity.contactAdapter.setContacts(activity.displayContacts);
            activity.scrollToSection(activity.searchEdit.getText().toString());
            activity.updateEmptyView();
        }
    }
}
