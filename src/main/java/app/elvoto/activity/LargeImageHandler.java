/*
 * Handles message code 0 by passing msg.obj, cast to Boolean, to toggleTitleBar on this handler's
 * thread; other codes are ignored.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class LargeImageHandler extends Handler {

	final LookLargeImageActivity activity;

	LargeImageHandler(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			activity.toggleTitleBar((Boolean) msg.obj);
			break;
		}
	}
}
