/*
 * Exits the app through App.instance.exitApp when the user confirms the yes-or-no dialog.
 */
package app.elvoto.activity;

import lww.wecircle.App.App;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class LogoutDialogListener implements YesOrNoDialogListener {
	
	final MyFCMembersActivity activity;
	
	LogoutDialogListener( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onConfirm(YesOrNoDialog dialog, String pass) {
		App.instance.exitApp();
	}
	
};
