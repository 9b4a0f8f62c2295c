/*
 * Timer task that counts recording seconds and posts each new count to RecordView's handler as
 * message 1004.
 */
package lww.wecircle.view;

import android.os.Message;

import java.util.TimerTask;

class RecordTimerTask extends TimerTask {
	final RecordView view;

	RecordTimerTask(RecordView view) {
		this.view = view;
	}

	@Override
	public void run() {
		this.view.seconds++;
		// At exactly 60 seconds, message 1003 is sent before the count message.
		if (this.view.seconds == 60) {
			Message message = new Message();
			message.what = 1003;
			this.view.resultHandler.sendMessage(message);
		}
		Message message = new Message();
		message.what = 1004;
		message.obj = this.view.seconds;
		this.view.resultHandler.sendMessage(message);
	}
}
