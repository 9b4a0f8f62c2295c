package app.elvoto.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action key on the code field confirms the transfer.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	final MakeOverCircleSafeValidateActivity activity;

	EditorActionListener(MakeOverCircleSafeValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.confirmTransfer();
		return false;
	}
}
