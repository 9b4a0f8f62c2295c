/*
 * Updates the first digit of the class number when a scroll of the left wheel comes to rest, then
 * redraws the number shown.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelView;

class Class1ScrollListener implements WheelScrollListener {

	final SelectClassNumber selectClassNumber;

	Class1ScrollListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
    public void onScrollingStarted(WheelView wheel) {
	    
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
    	 // Only the end of a scroll changes state; the start callback does nothing, so the digit
    	 // follows the item where the wheel settles.
    	 selectClassNumber.class_1_id = wheel.getCurrentItem();
    	 selectClassNumber.class_number.setText(String.valueOf(selectClassNumber.class_1_id) + selectClassNumber.class_2_id);
		 DebugLog.logVerbose("main", "当前选择了左边" + selectClassNumber.class_1_id);
		 
    }
}
