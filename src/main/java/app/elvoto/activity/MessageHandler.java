/*
 * Handler tied to a ClassCirGroupActivity; handleMessage reads msg.what into a local and does no
 * other work.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
	final ClassCirGroupActivity activity;

	MessageHandler(ClassCirGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int publicity = msg.what;
	}
}
