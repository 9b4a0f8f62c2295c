/*
 * Keeps EditCircleDescActivity's clear button and remaining-character label in step with the
 * description field after every edit. The other two TextWatcher methods do nothing.
 */
package app.elvoto.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import lww.wecircle.R;

/**
* 编辑群简介时的文本监视处理类
*/
class CircleDescTextWatcher implements TextWatcher {
		private final EditCircleDescActivity activity;
		CircleDescTextWatcher(EditCircleDescActivity activity) {
			this.activity = activity;
		}	
	
		@Override
		public void onTextChanged(CharSequence s, int start, int before,	int count) {}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
		
		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().length() > 0) {
				activity.clearButton.setVisibility(View.VISIBLE);
			} else {
				activity.clearButton.setVisibility(View.GONE);
			}
			// The remaining count is maxLength minus the current length. For example, maxLength
			// 100 with 30 characters typed formats 70, and the count turns negative only if the
			// text exceeds maxLength.
			activity.leftCountView.setText(String.format(activity.getString(R.string.can_input_num), activity.maxLength - s.toString().length()));
		}
}
