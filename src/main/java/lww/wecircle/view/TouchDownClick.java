package lww.wecircle.view;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * The second click listener of MyButton and mImageView. Screens that hit-test touches by hand
 * (while the keyboard is up) fire it on touch-down; otherwise an ordinary click fires it. A click
 * that ends a gesture already fired on touch-down is dropped, so it never fires twice.
 */
class TouchDownClick {

	private final View view;
	View.OnClickListener listener;
	private long firedAt = -1;
	private boolean fired;

	TouchDownClick(View view) {
		this.view = view;
	}

	/** Shows the pressed look for a moment and fires the listener, if there is one. */
	void fire() {
		view.setPressed(true);
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				view.setPressed(false);
			}
		}, 150);
		if (listener != null) {
			firedAt = SystemClock.uptimeMillis();
			listener.onClick(view);
		}
	}

	void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			fired = event.getDownTime() <= firedAt;
	}

	/** True when the click was handled here (fired now or already on touch-down). */
	boolean performClick() {
		if (fired) {
			fired = false;
			return true;
		}
		if (listener == null)
			return false;
		listener.onClick(view);
		return true;
	}
}
