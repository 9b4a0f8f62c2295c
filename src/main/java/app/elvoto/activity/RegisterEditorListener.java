/*
 * Any editor action on the code field submits the activity's mobile and the typed passcode to
 * checkCode. It then returns false, so the action is not consumed.
 */
package app.elvoto.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * 输入回车监听
 *
 */
class RegisterEditorListener implements TextView.OnEditorActionListener {
	RegisterEditorListener(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.checkCode(activity.mobile,
					activity.passcodeInput.getText().toString());
		return false;
	}
}
