package app.elvoto.activity;

import java.util.TimerTask;

/**
 * One countdown tick of MakeOverCircleSafeValidateActivity, handed to its handler as 1003.
 */
class CountdownTask extends TimerTask {
	final MakeOverCircleSafeValidateActivity activity;

	CountdownTask(MakeOverCircleSafeValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mHandler.sendEmptyMessage(1003);
	}
}
