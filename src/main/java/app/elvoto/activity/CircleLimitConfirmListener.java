/*
 * Once the user confirms in the yes/no dialog, calls submitLimit on EditCircleLimitActivity. The
 * dialog itself is not dismissed here.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
* 编辑权限后，用户确认提交
*/
class CircleLimitConfirmListener implements YesOrNoDialogListener {

	private final EditCircleLimitActivity activity;
	
	CircleLimitConfirmListener(EditCircleLimitActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(YesOrNoDialog dialog, String content) {
		activity.submitLimit();
	}
}
