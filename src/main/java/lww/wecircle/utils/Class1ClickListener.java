/*
 * Handles a click on the left wheel of the class-number picker by moving the wheel, storing the
 * index as the first digit and redrawing the number.
 */
package lww.wecircle.utils;

import lww.wecircle.view.pickview.OnWheelClickedListener;
import lww.wecircle.view.pickview.WheelView;

class Class1ClickListener implements OnWheelClickedListener{

	final SelectClassNumber selectClassNumber;

	Class1ClickListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		wheel.setCurrentItem(itemIndex);
		selectClassNumber.class_1_id = itemIndex;
		// String.valueOf comes first so the two ints are joined as text, not added: indices 3 and
		// 7 show "37".
		selectClassNumber.class_number.setText(String.valueOf(selectClassNumber.class_1_id) + selectClassNumber.class_2_id);
		DebugLog.logVerbose("main", "当前选择了左边" + selectClassNumber.class_1_id);
	}
}
