/*
 * Opens a member list for the current circle. Circle id "1" goes to MyFCMembersActivity with
 * buttomtitleHeight 0; any other id goes to CircleMembersActivity with the circle's id, title,
 * card avatar, card name and model.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class MembersClickListener implements View.OnClickListener {
	final CircleNewsActivity activity;

	MembersClickListener(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// circleId must be non-null here, because equals is called on it.
		if (activity.circleId.equals("1")) {
			Intent intent = new Intent(activity, MyFCMembersActivity.class);
			int buttomtitleHeight = 0;
			intent.putExtra("buttomtitleHeight", buttomtitleHeight);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, CircleMembersActivity.class);
			intent.putExtra("circleid", activity.circleId);
			intent.putExtra("circlename", activity.circleTitle);
			intent.putExtra("circle_card_avatar", activity.cardAvatar);
			intent.putExtra("circle_card_name", activity.cardName);
			intent.putExtra("model", activity.model);
			activity.startActivity(intent);
		}
	}
}
