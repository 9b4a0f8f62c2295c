package lww.wecircle.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for a title bar: a double tap asks the callback to scroll the list to its top.
 */
public class TouchListener implements View.OnTouchListener {

	private final ScrollSelectionCallback callback;
	private long lastUpTime;

	public TouchListener(ScrollSelectionCallback callback) {
		this.callback = callback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getEventTime() - lastUpTime < ViewConfiguration.getDoubleTapTimeout()) {
				lastUpTime = 0;
				callback.scrollToTop();
			} else {
				lastUpTime = event.getEventTime();
			}
		}
		return true;
	}
}
