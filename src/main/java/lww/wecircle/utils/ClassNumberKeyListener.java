/*
 * Closes the class-number popup on the back key and takes the scroll and click listeners off both
 * wheels.
 */
package lww.wecircle.utils;

import android.view.KeyEvent;
import android.view.View;

class ClassNumberKeyListener implements View.OnKeyListener {

	final SelectClassNumber selectClassNumber;

	ClassNumberKeyListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		switch (keyCode) {
	    case KeyEvent.KEYCODE_BACK:
	    	// Nothing happens while the popup field is null, so a back press before the popup
	    	// exists only falls through.
	    	if (selectClassNumber.select_class_pop != null) {
	    		selectClassNumber.select_class_pop.dismiss();
	    		// Each listener is removed from the wheel it was added to, so later wheel events
	    		// no longer change the stored digits.
	    		selectClassNumber.class_1_wheel.removeScrollingListener(selectClassNumber.class_1_wheel_onWheelScrollListener);
	    		selectClassNumber.class_1_wheel.removeClickedListener(selectClassNumber.class_1_wheel_onWheelClickedListener);
	    		selectClassNumber.class_2_wheel.removeScrollingListener(selectClassNumber.class_2_wheel_onWheelScrollListener);
	    		selectClassNumber.class_2_wheel.removeClickedListener(selectClassNumber.class_2_wheel_onWheelClickedListener);
	    	}
	        break;
	 
	    default:
	        break;
	  }
	  // Returns false even for back, leaving the key unconsumed so that other handlers still
	  // receive it.
	  return false;
	}
}
