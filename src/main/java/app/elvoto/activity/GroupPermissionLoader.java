/*
 * Opens the template list menu using the activity's templateAdapter and templateSelector at offset
 * 0, 0, and stores the returned dialog in the activity's menuDialog field.
 */
package app.elvoto.activity;

import lww.wecircle.utils.UiTools;

/**
 * 弹出权限模板选择菜单
 */
class GroupPermissionLoader implements Runnable {
	private final DefinedCirGroupPermissionActivity activity;
	
	GroupPermissionLoader(DefinedCirGroupPermissionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.menuDialog = UiTools.showListMenuDialog(activity, activity.templateAdapter, activity.templateSelector, 0, 0);
	}
}
