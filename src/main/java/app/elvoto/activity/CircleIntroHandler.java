package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the looper of the creating thread; every message is ignored.
 */
class CircleIntroHandler extends Handler {

	private final CircleIntroActivity activity;

	CircleIntroHandler(CircleIntroActivity circleIntroActivity) {
		this.activity = circleIntroActivity;
	}

	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		}
	}

}
