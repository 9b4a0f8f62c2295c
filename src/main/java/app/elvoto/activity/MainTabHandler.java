/*
 * On message 101, closes the activity's sliding menu if it is showing; other message codes are
 * ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class MainTabHandler extends Handler {
	final MainTabActivity3 activity;

	MainTabHandler(MainTabActivity3 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 101:
			if (activity.slidingMenu.isMenuShowing()) {
				activity.slidingMenu.closeMenu();
			}

			break;
		}

	}
}
