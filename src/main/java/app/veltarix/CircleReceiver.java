/*
 * Broadcast receiver that the circles fragment registers while its view exists; onReceive does
 * nothing with the intents it receives.
 */
package app.veltarix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CircleReceiver extends BroadcastReceiver {
	final MyCirclesFragment owner;

	CircleReceiver(MyCirclesFragment myCirclesFragment) {
		owner = myCirclesFragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
