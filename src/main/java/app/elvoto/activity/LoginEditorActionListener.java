/*
 * On any editor action, logs in with the trimmed phone text and the untrimmed password.
 */
package app.elvoto.activity;

import android.view.KeyEvent;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginActivity activity;

	LoginEditorActionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
		activity.loginByPhone(activity.phoneEt.getText().toString().trim(), activity.pwdEt.getText().toString());
		// Returning false reports the action as unhandled, so the default IME handling still runs.
		return false;
	}
}
