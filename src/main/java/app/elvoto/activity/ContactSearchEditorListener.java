/*
 * When the verification-message field reports an editor action, sends a friend request with the
 * typed text to the contact reached through two levels of tags. It then dismisses confirmDialog if
 * it is open.
 */
package app.elvoto.activity;

import android.view.KeyEvent;
import android.widget.TextView;

import lww.wecircle.datamodel.ContactData;

/**
 * 加好友验证信息输入回车监听
 */
class ContactSearchEditorListener implements TextView.OnEditorActionListener {
    ContactSearchEditorListener(PhoneContactsActivity activity) {
        this.activity = activity;
    }

    final PhoneContactsActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // The field's tag is the contact's TextView, and that view's own tag is the ContactData.
        // The same TextView is passed on to addFriend.
        ContactData cd = (ContactData) ((TextView) v.getTag()).getTag();
        activity.addFriend(cd.UserId, v.getText().toString(), (TextView) v.getTag());
        if (activity.confirmDialog.isShowing())
            activity.confirmDialog.dismiss();
        return false;
    }
}
