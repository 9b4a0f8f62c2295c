/*
 * Handles a click on the right wheel of the class-number picker by storing the index as the second
 * digit, moving the wheel and redrawing the number.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelView;

class Class2ClickListener implements OnWheelClickedListener {

	final SelectClassNumber selectClassNumber;

	Class2ClickListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		selectClassNumber.class_2_id = itemIndex;
		wheel.setCurrentItem(itemIndex);
		// Joined as text, so first digit 2 and second digit 5 show "25".
		selectClassNumber.class_number.setText(String.valueOf(selectClassNumber.class_1_id) + selectClassNumber.class_2_id);
		DebugLog.logVerbose("main", "当前选择了" + selectClassNumber.class_2_id);
	}
}
