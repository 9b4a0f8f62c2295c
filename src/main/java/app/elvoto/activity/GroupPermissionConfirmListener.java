/*
 * On confirmation, calls setTemplate with the circle and the chosen template id. When
 * selectedTemplateId is "0", it calls submitLimits for the circle instead. It then closes the
 * dialog if it is still showing.
 */
package app.elvoto.activity;

import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
 * 群圈功用权限操作确认的响应类
 */
class GroupPermissionConfirmListener implements YesOrNoDialogListener {
	
	private final DefinedCirGroupPermissionActivity activity;
	
	GroupPermissionConfirmListener(DefinedCirGroupPermissionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(YesOrNoDialog dialog, String content) {
		// selectedTemplateId must be non-null, since equals is called on it directly.
		if (activity.selectedTemplateId.equals("0")) {
			activity.submitLimits(activity.circleId);
		} else {
			activity.setTemplate(activity.circleId, activity.selectedTemplateId);
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}

}
