/*
 * Ignores the new boolean and calls toggleVibrate, so the activity's own toggle decides the
 * resulting state.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class SettingClearListener implements BooleanCallback {
	
	final MySettingActivity activity;
	
	SettingClearListener( MySettingActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onValueChanged(boolean value) {
		activity.toggleVibrate();
	}
	
};
