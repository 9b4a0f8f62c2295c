/*
 * Puts the user's stored class number back into the field, or an empty string when none is stored,
 * and closes the popup.
 */
package lww.wecircle.utils;

import android.view.View;

import lww.wecircle.datamodel.UserInfo;

class ClassNumberResetListener implements View.OnClickListener {

	final SelectClassNumber selectClassNumber;

	ClassNumberResetListener(SelectClassNumber selectClassNumber) {
		this.selectClassNumber = selectClassNumber;
	}

	@Override
	public void onClick(View v) {

		selectClassNumber.class_number.setText(UserInfo.getInstance().school_info_classN != null ?
                UserInfo.getInstance().school_info_classN : "");
		selectClassNumber.select_class_pop.dismiss();
	}
}
