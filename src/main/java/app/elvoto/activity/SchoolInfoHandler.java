/*
 * Handler tied to SchoolInfoActivity that reads each message's what code.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class SchoolInfoHandler extends Handler {

	private final SchoolInfoActivity activity;

	SchoolInfoHandler(SchoolInfoActivity a) {
		this.activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		int id = msg.what;
	}
}
