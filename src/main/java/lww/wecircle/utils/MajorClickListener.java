/*
 * Handles a click on the picker's second wheel by recording the chosen school and writing it to
 * the target text view.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelView;

class MajorClickListener implements OnWheelClickedListener {

	final SchoolPicker picker;

	MajorClickListener(SchoolPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		picker.secondIndex = itemIndex;
		wheel.setCurrentItem(itemIndex);
		// The name goes to the text and the matching id to the tag, both looked up by the current
		// group index and the clicked index.
		picker.targetText.setText(picker.schoolNames.get(picker.groupNames[picker.firstIndex])[itemIndex]);
		picker.targetText.setTag(picker.schoolIds.get(picker.groupNames[picker.firstIndex])[itemIndex]);
		DebugLog.logVerbose("main", "当前选择了" + picker.schoolNames.get(picker.groupNames[picker.firstIndex])[itemIndex]);
	}
}
