package app.elvoto.activity;

import lww.wecircle.view.BooleanCallback;

/**
 * The circle privacy switch of my circle card: every change is sent to the server, which toggles it.
 */
class SlideStateListener implements BooleanCallback {
	final Mine_Cir_InfoActivity activity;

	SlideStateListener(Mine_Cir_InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(boolean value) {
		Mine_Cir_InfoActivity.callSetCirclePrivacy(activity, activity.circleId, activity.userId);
	}
}
