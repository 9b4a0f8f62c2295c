/*
 * Updates the second digit of the class number when a scroll of the right wheel comes to rest,
 * then redraws the number shown.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelView;

class Class2ScrollListener implements WheelScrollListener {
	
	final SelectClassNumber selectClassNumber;

	Class2ScrollListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
    public void onScrollingStarted(WheelView wheel) {
	    
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
    	selectClassNumber.class_2_id = wheel.getCurrentItem();
    	// The displayed value is always rebuilt from both stored digits, so it stays in step with
    	// whichever wheel moved last.
    	selectClassNumber.class_number.setText(String.valueOf(selectClassNumber.class_1_id) + selectClassNumber.class_2_id);
		DebugLog.logVerbose("main", "当前选择了右边" + selectClassNumber.class_2_id);
    }
}
