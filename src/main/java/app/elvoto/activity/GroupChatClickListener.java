/*
 * Click listener that asks the news activity to open GroupChatActivity, passing nothing from the
 * clicked view.
 */
package app.elvoto.activity;

import android.view.View;

class GroupChatClickListener implements View.OnClickListener {
	final CircleNewsActivity activity;

	GroupChatClickListener(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.openActivity(GroupChatActivity.class);
	}
}
