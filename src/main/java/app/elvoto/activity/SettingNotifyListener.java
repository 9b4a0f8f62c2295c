/*
 * Ignores the new boolean and calls toggleContact, so the activity's own toggle decides the
 * resulting state.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class SettingNotifyListener implements BooleanCallback {
	
	final MySettingActivity activity;
	
	SettingNotifyListener( MySettingActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onValueChanged(boolean value) {
		activity.toggleContact();
	}
	
};
