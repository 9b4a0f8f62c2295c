package lww.wecircle.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import lww.wecircle.R;

/**
 * An input row: an EditText (R.id.input_phone_or_pwd_et) with a delete icon (R.id.delete_change)
 * at its right end that shows while there is text and empties it when pressed. The layout's
 * android:hint and android:inputType on this row go to the EditText.
 */
public class Account_pwd_EditText extends RelativeLayout {

	private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

	EditText value;
	mImageView clearButton;
	EditTextCallback valueCallback;

	public Account_pwd_EditText(Context context) {
		this(context, null);
	}

	public Account_pwd_EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		value = new EditText(context);
		value.setId(R.id.input_phone_or_pwd_et);
		value.setSingleLine(true);
		if (attrs != null) {
			int hint = attrs.getAttributeResourceValue(ANDROID_NS, "hint", 0);
			if (hint != 0)
				value.setHint(hint);
			value.setInputType(attrs.getAttributeIntValue(ANDROID_NS, "inputType", InputType.TYPE_CLASS_TEXT));
		}
		clearButton = new mImageView(context);
		clearButton.setId(R.id.delete_change);
		clearButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnTouchDownClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				clearButton.clearText();
			}
		});

		LayoutParams editParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		editParams.addRule(CENTER_VERTICAL);
		addView(value, editParams);
		LayoutParams clearParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		clearParams.addRule(ALIGN_PARENT_RIGHT);
		clearParams.addRule(CENTER_VERTICAL);
		addView(clearButton, clearParams);
		value.addTextChangedListener(new PasswordTextWatcher(this));
	}

	public void setInputCallBack(EditTextCallback callback) {
		valueCallback = callback;
	}
}
