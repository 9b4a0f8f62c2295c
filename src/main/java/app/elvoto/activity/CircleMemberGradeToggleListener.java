/*
 * Switch callback for CircleMemberGradeActivity. On any change, on or off, it ignores the boolean
 * and calls toggleGradeShow.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class CircleMemberGradeToggleListener implements BooleanCallback {

	private final CircleMemberGradeActivity activity;

	CircleMemberGradeToggleListener(CircleMemberGradeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(boolean value) {
		activity.toggleGradeShow();
	}

}
