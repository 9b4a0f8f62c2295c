/*
 * Handles a tap on the action button of a phone-contact row, whose tag is the row's ContactData.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.ContactData;
import lww.wecircle.datamodel.UserInfo;

class ContactClickListener implements View.OnClickListener {
    final PhoneContactsActivity activity;

    ContactClickListener(PhoneContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ContactData contact = (ContactData) view.getTag();
        // Status 2 toggles the shared confirm dialog, after pointing its extra data and its input
        // field's tag at the tapped view. Status 0 texts an invitation to the contact's default
        // phone. Other statuses do nothing.
        if (contact.statu == 2) {
            activity.confirmDialog.setExtraData(view);
            activity.confirmDialog.getInputEdit().setTag(view);
            if (activity.confirmDialog.isShowing()) {
                activity.confirmDialog.dismiss();
                return;
            } else {
                activity.confirmDialog.show();
                return;
            }
        }
        if (contact.statu == 0) {
            String content = String.format(activity.getResources().getString(R.string.recom_send_content), UserInfo.getInstance().user_name);
            activity.sendSms(contact.getDefaultPhoneData().getPhone(), content);
        }
    }
}
