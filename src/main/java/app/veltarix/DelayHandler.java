/*
 * Handler the circles fragment uses only to post its delayed refresh and load-more tasks; it
 * handles no messages itself.
 */
package app.veltarix;

import android.os.Handler;
import android.os.Message;

final class DelayHandler extends
		Handler {
	
	final MyCirclesFragment owner;

	DelayHandler(MyCirclesFragment myCirclesFragment) {

		owner = myCirclesFragment;
	}

	@Override
	public void handleMessage(Message msg) {
	}

}
