/*
 * Updates EditCircleNameActivity's clear button and remaining-character count after each change to
 * the name field. beforeTextChanged and onTextChanged are empty.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

/**
* 编辑群名称时的文本监视处理类
*/
class CircleNameTextWatcher implements TextWatcher {
		private final EditCircleNameActivity activity;
		CircleNameTextWatcher(EditCircleNameActivity activity) {
			this.activity = activity;
		}	
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,	int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			// 改变字符计数提示
			if (s.toString().length() > 0) {
				// The clear button is shown only for non-empty text. GONE removes it from layout
				// when the field is empty.
				activity.clearButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearButton.setVisibility(View.GONE);
			}
			// Formats maxLength minus the current length through can_input_num. For example,
			// maxLength 20 with "abc" typed gives 17.
			activity.leftCountView.setText(String.format(activity.getString(R.string.can_input_num), activity.maxLength - s.toString().length()));
		}
}
