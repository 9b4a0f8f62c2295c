/*
 * Checks that a swipe-back layout tracking only its left edge reports a finished swipe back only
 * for a drag that starts at that edge and travels far enough. The helper sends a full down, move
 * and up sequence, then calls computeScroll repeatedly so the release animation can finish. The
 * listener adds to a field that all three drags share, so each assertion checks the running total.
 */
package lww.wecircle.activity.swipebacklib;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwipeBackLayoutTest {

	/**
	 * Count of onSwipeBack calls, never reset between drags, so the last assertion also covers the
	 * two drags before it.
	 */
	private int swipedBack;

	/** Drags slowly (100 px/s) from x0 to x1 across the layout and lets the content settle. */
	private void swipe(SwipeBackLayout layout, float x0, float x1) {
		long down = SystemClock.uptimeMillis();
		layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, 100, 0));
		// Steps of 10 px with 100 ms sleeps in between keep the drag slow; the last move lands on
		// x1 only when x1 - x0 is a multiple of 10 (from 5 to 60 it stops at 55, then the up event
		// is at 60).
		for (float x = x0 + 10; x <= x1; x += 10) {
			SystemClock.sleep(100);
			layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		layout.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, 100, 0));
		// Twenty computeScroll passes, 50 ms apart (about one second), let the content settle
		// before the count is checked.
		for (int i = 0; i < 20; i++) {
			SystemClock.sleep(50);
			layout.computeScroll();
		}
	}

	@Test
	public void aDragFromTheLeftEdgePastAThirdSwipesBackAndAShortOneDoesNot() {
		SwipeBackActivity activity = Robolectric.setupActivity(SwipeBackActivity.class);
		activity.setContentView(new View(activity));
		SwipeBackLayout layout = activity.getSwipeBackLayout();
		layout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
		// Gives the layout a 300 px width, the scale for the drag distances below.
		layout.layout(0, 0, 300, 500);
		layout.addSwipeListener(new SwipeBackListener() {
			public void onSwipeStart() {
			}

			public void onStateChanged(int state) {
			}

			public void onScroll(int state, float percent) {
			}

			public void onSwipeBack() {
				swipedBack++;
			}
		});
		// Starts at the edge but covers only 55 px, so no swipe back.
		swipe(layout, 5, 60);
		assertEquals(0, swipedBack);
		// A long drag that starts at x = 150, away from the tracked left edge.
		swipe(layout, 150, 290);
		assertEquals(0, swipedBack);
		// An edge drag of 195 px on the 300 px layout, the only one of the three that swipes back.
		swipe(layout, 5, 200);
		assertEquals(1, swipedBack);
	}
}
