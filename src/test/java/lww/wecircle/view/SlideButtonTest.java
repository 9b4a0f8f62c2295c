/*
 * Drives SlideButton with synthetic touch events and records every value its toggle listener
 * receives. The tests check that setToggleState changes the state without notifying, that a tap
 * flips the state, and that a drag sets it from where the finger is released.
 */
package lww.wecircle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SlideButtonTest {

	private final List<Boolean> heard = new ArrayList<Boolean>();

	/**
	 * Builds a button laid out 100 wide and 50 high inside a parent, so touches at x 10, 40, 50
	 * and 90 fall inside it; the listener appends each value to heard.
	 */
	private SlideButton button() {
		SlideButton b = new SlideButton(RuntimeEnvironment.getApplication());
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(b);
		b.layout(0, 0, 100, 50);
		b.setOnToggleStateChangedListener(new BooleanCallback() {
			@Override
			public void onValueChanged(boolean nv) {
				heard.add(nv);
			}
		});
		return b;
	}

	private void touch(SlideButton b, int action, float x) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and y=25 is the vertical middle of the button.
		MotionEvent e = MotionEvent.obtain(now, now, action, x, 25, 0);
		b.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void tapFlipsTheStateAndTellsTheListenerButSetToggleStateIsSilent() {
		SlideButton b = button();
		b.setToggleState(true);
		assertTrue(heard.isEmpty());
		// A down and an up at the same x with no move in between count as a tap.
		touch(b, MotionEvent.ACTION_DOWN, 50);
		touch(b, MotionEvent.ACTION_UP, 50);
		assertFalse(b.getToggleState());
		assertEquals(1, heard.size());
		assertFalse(heard.get(0));
	}

	@Test
	public void dragDecidesByTheSideItIsReleasedOn() {
		SlideButton b = button();
		// Released at x=40, left of the middle of the 100-wide button, so the state stays false
		// and the listener hears nothing.
		touch(b, MotionEvent.ACTION_DOWN, 10);
		touch(b, MotionEvent.ACTION_MOVE, 40);
		touch(b, MotionEvent.ACTION_UP, 40);
		assertFalse(b.getToggleState());
		assertTrue(heard.isEmpty());
		touch(b, MotionEvent.ACTION_DOWN, 10);
		// Released at x=90, right of the middle, so the state becomes true and the listener hears
		// exactly one change.
		touch(b, MotionEvent.ACTION_MOVE, 90);
		touch(b, MotionEvent.ACTION_UP, 90);
		assertTrue(b.getToggleState());
		assertEquals(1, heard.size());
	}
}
