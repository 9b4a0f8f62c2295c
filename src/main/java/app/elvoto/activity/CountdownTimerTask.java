/*
 * Timer tick that posts message 1003 to the activity's handler, moving the work from the timer
 * thread to the handler's thread.
 */
package app.elvoto.activity;

import android.os.Message;

import java.util.TimerTask;

/**
 * 发送计时消息
 *
 */
class CountdownTimerTask extends TimerTask {
	CountdownTimerTask(RegisterActivity activity) {
		this.activity = activity;
	}

	final RegisterActivity activity;

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1003;
		activity.handler.sendMessage(msg);
	}
}
