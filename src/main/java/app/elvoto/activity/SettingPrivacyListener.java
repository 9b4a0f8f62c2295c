/*
 * Ignores the new boolean and calls toggleStranger, so the activity's own toggle decides the
 * resulting state.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class SettingPrivacyListener implements BooleanCallback {
	
	final MySettingActivity activity;
	
	SettingPrivacyListener( MySettingActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onValueChanged(boolean value) {
		activity.toggleStranger();
	}
	
};
