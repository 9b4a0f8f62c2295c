/*
 * Text watcher for Account_pwd_EditText that shows the clear button when the text is non-empty and
 * hides it otherwise. After each change it passes the field's value to its callback, if one is
 * set.
 */
package lww.wecircle.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
	final Account_pwd_EditText editText;

	PasswordTextWatcher(Account_pwd_EditText editText) {
		this.editText = editText;
	}

    
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().length() > 0)
			editText.clearButton.setVisibility(View.VISIBLE);
		else
			editText.clearButton.setVisibility(View.GONE);

		if (editText.valueCallback != null)
			editText.valueCallback.onAccountChecked(editText.value);
	}
}
