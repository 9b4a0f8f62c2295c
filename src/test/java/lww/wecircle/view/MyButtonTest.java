/*
 * Checks that MyButton's touch-down listener fires only once when a screen calls onTouchDown and
 * then delivers the same touch as a tap, and that it fires again on a later plain tap.
 */
package lww.wecircle.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyButtonTest {

	/**
	 * Counts listener calls; it starts at zero because JUnit creates a new instance for each test
	 * method.
	 */
	private int clicks;

	/**
	 * Sends a down and an up 50 ms apart at (5,5) with the same downTime, then drains the main
	 * looper so any click the view posts runs before the count is read.
	 */
	private void tap(View v, long downTime) {
		MotionEvent down = MotionEvent.obtain(downTime, downTime, MotionEvent.ACTION_DOWN, 5, 5, 0);
		MotionEvent up = MotionEvent.obtain(downTime, downTime + 50, MotionEvent.ACTION_UP, 5, 5, 0);
		v.dispatchTouchEvent(down);
		v.dispatchTouchEvent(up);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void secondListenerFiresOnceWhetherFiredOnTouchDownOrByAPlainTap() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		MyButton button = new MyButton(activity);
		activity.setContentView(button);
		shadowOf(Looper.getMainLooper()).idle();
		button.setOnTouchDownClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicks++;
			}
		});
		// A screen fires it on touch-down, then lets the same touch reach the button.
		long down = SystemClock.uptimeMillis();
		button.onTouchDown();
		tap(button, down);
		// The count is one even though both the direct call and the tap happened.
		assertEquals(1, clicks);
		// A later ordinary tap fires it again.
		SystemClock.sleep(1000);
		tap(button, SystemClock.uptimeMillis());
		assertEquals(2, clicks);
	}
}
