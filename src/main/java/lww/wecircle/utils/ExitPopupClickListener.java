/*
 * Starts the photo picker from the activity when clicked, then closes the popup if it is open.
 */
package lww.wecircle.utils;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

class ExitPopupClickListener implements View.OnClickListener {
	private final Activity activity;
	private final PopupWindow popupWindow;

	ExitPopupClickListener(Activity activity,PopupWindow popupWindow) {
		this.activity =activity;
		this.popupWindow =popupWindow;
	}

	@Override
	public void onClick(View v) {
		PhotoUtils.pickPhoto(activity,1,0);
		 // The check skips dismissing a popup that is already closed.
		 if(popupWindow.isShowing())
           {
            	popupWindow.dismiss();
           }
	}	
}
