/*
 * Closes the given popup on click if it is showing; otherwise does nothing.
 */
package lww.wecircle.utils;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener {
	private final PopupWindow popupWindow;

	PopupDismissClickListener(PopupWindow popupWindow) {
		this.popupWindow =popupWindow;
	}

	@Override
	public void onClick(View v) {
		 if(popupWindow.isShowing())
         popupWindow.dismiss();
	}	
}
