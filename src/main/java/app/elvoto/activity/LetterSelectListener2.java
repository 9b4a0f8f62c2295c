/*
 * Scrolls friendListView to the first row for the chosen letter, which is data's first character.
 * A position of -1 leaves the list where it is.
 */
package app.elvoto.activity;

import lww.wecircle.utils.ResultCallback;

class LetterSelectListener2 implements ResultCallback {
	
	final MyFCMembersActivity activity;
	
	LetterSelectListener2( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(String data) {
		char firstWord = data.charAt(0);
		int position = activity.friendAdapter.getLetterPosition(firstWord);
		if (position > -1) {
			activity.friendListView.setSelection(position + 1);
		}
	}
	
};
