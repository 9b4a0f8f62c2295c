package app.elvoto.activity;

import lww.wecircle.utils.ResultCallback;

/**
 * Side bar of MakeOverCircleActivity: jumps to the first member under the touched letter.
 */
class LetterSelectListener implements ResultCallback {
	final MakeOverCircleActivity activity;

	LetterSelectListener(MakeOverCircleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(String data) {
		int position = activity.adapter.getPositionForInitial(data.charAt(0));
		if (position > -1) {
			// One more for the list's header row.
			activity.friendListView.setSelection(position + 1);
		}
	}
}
