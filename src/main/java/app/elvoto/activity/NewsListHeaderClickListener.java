/*
 * Opens a profile when the list header is tapped, chosen by the list's model. Models 1, 3, 5, 6,
 * 7, 8 and 9 open the user's own profile. Model 2 opens the friend's profile for userId. Any other
 * model does nothing.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class NewsListHeaderClickListener implements View.OnClickListener {
	final NewsListActivity activity;

	NewsListHeaderClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		if (activity.model == 1
				|| activity.model == 3
				|| activity.model == 5
				|| activity.model == 6
				|| activity.model == 7
				|| activity.model == 8
				|| activity.model == 9) {
			Intent intent = new Intent(activity, PersionInfoActivity.class);
			activity.startActivity(intent);
		}
		else if (activity.model == 2) {
			Intent intent = new Intent(activity, FriendInfoActivity.class);
			intent.putExtra("user_id", activity.userId);
			activity.startActivity(intent);
		}
	}
}
