/*
 * Any editor action in this field checks whether the typed account is registered. actionId is not
 * inspected, and returning false leaves the action unconsumed.
 */
package app.elvoto.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 登录输入回车
 */
class LoginEditorListener implements TextView.OnEditorActionListener {
    LoginEditorListener(RegisterOrLoginActivity activity) {
        this.activity = activity;
    }

    final RegisterOrLoginActivity activity;

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.checkPhoneRegistered(activity.etAccount.getText().toString());
        return false;
    }
}
