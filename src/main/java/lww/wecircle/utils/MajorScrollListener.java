/*
 * Records the chosen school when a scroll of the picker's second wheel comes to rest and writes
 * its name and id to the target text view.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelView;

class MajorScrollListener implements WheelScrollListener {
	
	final SchoolPicker picker;

	MajorScrollListener(SchoolPicker picker) {
		this.picker = picker;
	}

	@Override
    public void onScrollingStarted(WheelView wheel) {
	    
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
    	picker.secondIndex = wheel.getCurrentItem();
		// The school arrays are looked up through the group chosen on the first wheel, so
		// firstIndex must point at the group now shown on the second wheel.
		picker.targetText.setText(picker.schoolNames.get(picker.groupNames[picker.firstIndex])[wheel.getCurrentItem()]);
		picker.targetText.setTag(picker.schoolIds.get(picker.groupNames[picker.firstIndex])[wheel.getCurrentItem()]);
		DebugLog.logVerbose("main", "当前选择了" + picker.schoolNames.get(picker.groupNames[picker.firstIndex])[wheel.getCurrentItem()]);
    }
}
