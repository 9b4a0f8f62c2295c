/*
 * Timer task that sends message 1113 to the tips view's handler; that handler must first be
 * supplied through setHandler.
 */
package lww.wecircle.view;

import android.os.Message;

import java.util.TimerTask;

class TipsHideTask extends TimerTask {
	final TipsView owner;

	TipsHideTask(TipsView owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message msg = new Message();
		msg.what = 1113;
		owner.handler.sendMessage(msg);
	}
}
