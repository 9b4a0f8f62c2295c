/*
 * Writes the two chosen digits into the class-number field once more and closes the popup when the
 * confirm button is pressed.
 */
package lww.wecircle.utils;

import android.view.View;

class ClassNumberConfirmListener implements View.OnClickListener {

	final SelectClassNumber selectClassNumber;

	ClassNumberConfirmListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
	public void onClick(View v) {

		selectClassNumber.class_number.setText(String.valueOf(selectClassNumber.class_1_id) + selectClassNumber.class_2_id);
		selectClassNumber.select_class_pop.dismiss();
		
	}
}
