/*
 * Handles a click on the group wheel by moving to that group, loading its schools into the second
 * wheel and selecting the first school.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelView;

class SchoolClickListener2 implements OnWheelClickedListener {

	final SchoolPicker picker;

	SchoolClickListener2(SchoolPicker picker) {
		this.picker = picker;
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
		picker.firstIndex = itemIndex;
		// The second wheel is refilled and reset to item 0, so secondIndex cannot point past the
		// end of a shorter school list.
		picker.secondAdapter.setItems(picker.schoolNames.get(picker.groupNames[picker.firstIndex]));
		picker.secondWheel.setViewAdapter(picker.secondAdapter);
		picker.secondWheel.setCurrentItem(0);
		picker.secondIndex = 0;
		// The first school of the new group becomes the selection at once, name in the text and id
		// in the tag.
		picker.targetText.setText(picker.schoolNames.get(picker.groupNames[picker.firstIndex])[0]);
		picker.targetText.setTag(picker.schoolIds.get(picker.groupNames[picker.firstIndex])[0]);
		DebugLog.logVerbose("main", "当前选择了" + picker.groupNames[picker.firstIndex]);
	}
}
