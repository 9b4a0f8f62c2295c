/*
 * Opens the right screen for a tapped phone-contact row, reading the row's ContactData from the
 * tag of its name TextView.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.UserInfo;

class ContactItemClickListener implements AdapterView.OnItemClickListener {
    final PhoneContactsActivity activity;

    ContactItemClickListener(PhoneContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row layout must contain R.id.contact_name tagged with a ContactData, or the cast or
        // the field read below fails.
        TextView name = (TextView) view.findViewById(R.id.contact_name);
        ContactData contactInfo = (ContactData) name.getTag();
        // Status 3 opens PersionInfoActivity with no extras. Any other non-zero status opens
        // FriendInfoActivity with the contact's UserId as "user_id".
        if (contactInfo.statu != 0) {
            if (contactInfo.statu == 3) {
                activity.openActivity(PersionInfoActivity.class);
                return;
            } else {
                Intent intent = new Intent(activity, FriendInfoActivity.class);
                intent.putExtra("user_id", contactInfo.UserId);
                activity.startActivity(intent);
                return;
            }
        } else {
            // Status 0 texts an invitation, formatted with the user's name, as the row's button does.
            String content = String.format(activity.getString(R.string.recom_send_content), UserInfo.getInstance().user_name);
            activity.sendSms(contactInfo.getDefaultPhoneData().getPhone(), content);
        }
    }
}
