/*
 * Handles taps in the edit text's popup menu: cancel, copy the whole text to the clipboard, or
 * paste into the field; each closes the popup if it is showing.
 */
package lww.wecircle.view;

import android.view.View;

import lww.wecircle.R;
import lww.wecircle.utils.UiTools;

class EditMenuClickListener implements View.OnClickListener {
	final MyEditText editText;

	EditMenuClickListener(MyEditText editText) {
		this.editText = editText;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.cancel:
			if (editText.popupWindow.isShowing())
				editText.popupWindow.dismiss();
			break;
		case R.id.copy:
			UiTools.copyToClipboard(editText.context, editText.getText().toString());
			if (editText.popupWindow.isShowing())
				editText.popupWindow.dismiss();
			break;
		case R.id.paste:
			UiTools.pasteFromClipboard(editText.context, editText);
			if (editText.popupWindow.isShowing())
				editText.popupWindow.dismiss();
			break;

		// Any other view id leaves the popup as it is.
		default:
			break;
		}
	}
}
