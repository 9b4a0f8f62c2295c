/*
 * Handles message 0 for LeiMainMenuActivity. It re-enables the set_lei and check_lei views, then
 * acts on selectedMode: mode 0 opens SetlandmineActivity with msg.obj as the location_str extra,
 * and mode 1 opens AroundHereMapActivity.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import lww.wecircle.R;

class LeiMenuHandler extends Handler {
	final LeiMainMenuActivity activity;

	LeiMenuHandler(LeiMainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// msg.obj must be a String, or this cast throws.
			String location = (String) msg.obj;
			((TextView) activity.findViewById(R.id.set_lei)).setEnabled(true);
			((TextView) activity.findViewById(R.id.check_lei)).setEnabled(true);
			// Any other selectedMode only re-enables the two views and opens nothing.
			if (activity.selectedMode == 0) {
				((TextView) activity.findViewById(R.id.set_lei)).setEnabled(true);

				Intent intent = new Intent(activity, SetlandmineActivity.class);
				intent.putExtra("location_str", location);
				activity.startActivity(intent);
			} else if (activity.selectedMode == 1) {
				((TextView) activity.findViewById(R.id.check_lei)).setEnabled(true);
				activity.openActivity(AroundHereMapActivity.class);
			}
			break;
		}
	}
}
