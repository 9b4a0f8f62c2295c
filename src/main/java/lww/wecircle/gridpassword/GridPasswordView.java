/*
 * EditText limited to six hidden digits that reports its text through one optional listener after
 * each edit. A TextWatcher drives the reports, and a click listener focuses the field and asks for
 * the soft keyboard; setPassword and clearPassword go through setText, so they report just as
 * typing does.
 */
package lww.wecircle.gridpassword;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A 6-digit payment password field. Every change is reported, and the sixth digit also reports
 * the finished password. A click brings up the number keyboard.
 */
public class GridPasswordView extends EditText {
	private static final int LENGTH = 6;

	public interface PasswordInputListener {
		void onTextChanged(String psw);

		void onInputFinish(String psw);
	}

	private PasswordInputListener listener;

	public GridPasswordView(Context context) {
		super(context);
		setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		// The filter stops input at six characters, so a length of exactly LENGTH marks a finished
		// password.
		setFilters(new InputFilter[] { new InputFilter.LengthFilter(LENGTH) });
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (listener == null)
					return;
				listener.onTextChanged(s.toString());
				// onTextChanged always comes first; at six digits onInputFinish follows with the
				// same text.
				if (s.length() == LENGTH)
					listener.onInputFinish(s.toString());
			}
		});
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Focus comes first because the keyboard attaches to the focused view.
				requestFocus();
				((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(GridPasswordView.this, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	public void setOnPasswordChangedListener(PasswordInputListener listener) {
		this.listener = listener;
	}

	public void setPassword(String password) {
		setText(password);
	}

	public void clearPassword() {
		setText("");
	}
}
