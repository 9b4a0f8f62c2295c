/*
 * Runs on the Timer's thread and posts message 0 with obj false to the activity's handler, so
 * toggleTitleBar(false) runs on the handler's thread instead.
 */
package app.elvoto.activity;

import android.os.Message;

import java.util.TimerTask;

class DelayedHideTask extends TimerTask {

	final LookLargeImageActivity activity;

	DelayedHideTask(LookLargeImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		Message message = Message.obtain(activity.handler, 0);
		message.obj = false;
		activity.handler.sendMessage(message);
	}

}
