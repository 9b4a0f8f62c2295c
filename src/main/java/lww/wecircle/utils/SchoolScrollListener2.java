/*
 * Updates the picker when a scroll of the group wheel comes to rest: the group's schools fill the
 * second wheel and its first school becomes the selection.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.WheelScrollListener;
import lww.wecircle.view.pickview.WheelView;

class SchoolScrollListener2 implements WheelScrollListener {
	
	final SchoolPicker picker;

	SchoolScrollListener2(SchoolPicker picker) {
		this.picker = picker;
	}

	@Override
    public void onScrollingStarted(WheelView wheel) {
	    
    }
    
    @Override
    public void onScrollingFinished(WheelView wheel) {
    	 picker.firstIndex = wheel.getCurrentItem();
    	 // Refilling the second adapter and resetting it to item 0 keeps secondIndex valid when
    	 // the new group has fewer schools.
    	 picker.secondAdapter.setItems(picker.schoolNames.get(picker.groupNames[picker.firstIndex]));
		 picker.secondWheel.setViewAdapter(picker.secondAdapter);
		 picker.secondWheel.setCurrentItem(0);
		 picker.secondIndex = 0;
		 // Writes the first school of the new group at once, its name to the text and its id to
		 // the tag.
		 picker.targetText.setText(picker.schoolNames.get(picker.groupNames[picker.firstIndex])[0]);
		 picker.targetText.setTag(picker.schoolIds.get(picker.groupNames[picker.firstIndex])[0]);
		 DebugLog.logVerbose("main", "当前选择了" + picker.groupNames[picker.firstIndex]);
		 
    }
}
