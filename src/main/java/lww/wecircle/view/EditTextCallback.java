package lww.wecircle.view;

import android.widget.EditText;

/**
 * Told each time the text of an Account_pwd_EditText changes.
 */
public interface EditTextCallback {
	public void onAccountChecked(EditText text);
}
