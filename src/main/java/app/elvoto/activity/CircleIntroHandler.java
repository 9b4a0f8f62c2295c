/*
 * Handler tied to a CircleIntroActivity whose handleMessage switches on msg.what with no cases, so
 * every message has no effect.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.os.Message;

class CircleIntroHandler extends Handler {

	private final CircleIntroActivity activity;

	CircleIntroHandler(CircleIntroActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		}
	}

}
