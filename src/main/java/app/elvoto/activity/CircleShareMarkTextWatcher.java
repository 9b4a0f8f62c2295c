/*
 * Mirrors the share-mark field into EditCircleShareMarkActivity's UI. After each edit, the clear
 * button is shown only for non-empty text and the remaining-character count is refreshed.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

/**
 * 编辑群分享标识时的文本监视处理类
 */
class CircleShareMarkTextWatcher implements TextWatcher {
	private final EditCircleShareMarkActivity activity;

	CircleShareMarkTextWatcher(EditCircleShareMarkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Empty text hides the clear button with GONE, so it takes no layout space, and typing any
		// character brings it back.
		if (s.toString().length() > 0) {
			activity.clearButton.setVisibility(View.VISIBLE);
		} else {
			activity.clearButton.setVisibility(View.GONE);
		}
		// 剩余可输入字数的改变
		activity.leftCountView.setText(String.format(activity.getString(R.string.can_input_num), activity.maxLength - s.toString().length()));
	}
}
