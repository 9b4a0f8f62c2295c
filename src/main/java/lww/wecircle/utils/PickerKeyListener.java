/*
 * Closes the school picker popup on the back key and removes the scroll and click listeners from
 * both wheels.
 */
package lww.wecircle.utils;

import android.view.KeyEvent;
import android.view.View;

class PickerKeyListener implements View.OnKeyListener {
	
	final SchoolPicker picker;

	PickerKeyListener(SchoolPicker picker) {
		this.picker = picker;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// Does nothing while no popup has been created.
	    	if (picker.popupWindow != null) {
	    		picker.popupWindow.dismiss();
	    		picker.firstWheel.removeScrollingListener(picker.firstScrollListener);
	    		picker.firstWheel.removeClickedListener(picker.firstClickListener);
	    		picker.secondWheel.removeScrollingListener(picker.secondScrollListener);
	    		picker.secondWheel.removeClickedListener(picker.secondClickListener);
	    	}
	        break;
	 
	    default:
	        break;
	  }
	  // Back is not consumed, so the key still reaches other handlers after the popup closes.
	  return false;
	}
}
