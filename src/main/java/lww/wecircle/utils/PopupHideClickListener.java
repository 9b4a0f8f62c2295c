/*
 * Closes the given popup on click when it is showing; otherwise the click does nothing.
 */
package lww.wecircle.utils;

import android.view.View;
import android.widget.PopupWindow;

class PopupHideClickListener implements View.OnClickListener {

	private final PopupWindow popupWindow;

	PopupHideClickListener(PopupWindow popupWindow) {
		this.popupWindow =popupWindow;
	}


	@Override
	public void onClick(View v) {
		 if(popupWindow.isShowing())
         popupWindow.dismiss();
	}
	
}
