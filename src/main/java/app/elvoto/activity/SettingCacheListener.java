/*
 * Ignores the new boolean and calls toggleSound, so the activity's own toggle decides the
 * resulting state.
 */
package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

class SettingCacheListener implements BooleanCallback {
	
	final MySettingActivity activity;
	
	SettingCacheListener( MySettingActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onValueChanged(boolean value) {
		activity.toggleSound();
	}
	
};
