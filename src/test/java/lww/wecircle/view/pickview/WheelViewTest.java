/*
 * Exercises WheelView with four text items through WheelTextAdapter, whose constructor also takes
 * the scroll and click listeners. A tap reports the tapped item without changing the current one.
 * A drag settles on the nearest item, and setCurrentItem is clamped to the last index.
 */
package lww.wecircle.view.pickview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {

	/**
	 * -1 means not called yet; the drag test polls until finishedAt leaves -1.
	 */
	private int clicked = -1;
	private int finishedAt = -1;

	private WheelView wheel() {
		WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
		new FrameLayout(RuntimeEnvironment.getApplication()).addView(wheel);
		WheelTextAdapter adapter = new WheelTextAdapter(RuntimeEnvironment.getApplication(), wheel,
				new String[] { "a", "b", "c", "d" }, new WheelScrollListener() {
					@Override
					public void onScrollingStarted(WheelView w) {
					}

					@Override
					public void onScrollingFinished(WheelView w) {
						finishedAt = w.getCurrentItem();
					}
				}, new OnWheelClickedListener() {
					@Override
					public void onItemClicked(WheelView w, int itemIndex) {
						clicked = itemIndex;
					}
				});
		wheel.setViewAdapter(adapter);
		// Measured with unspecified specs (0), so the wheel chooses its own height; it is then
		// laid out 200 wide at that height.
		wheel.measure(0, 0);
		wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
		return wheel;
	}

	private void touch(WheelView w, int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 100, y, 0);
		w.dispatchTouchEvent(e);
		e.recycle();
	}

	@Test
	public void tapReportsTheTappedItemWithoutMoving() {
		WheelView w = wheel();
		// The test assumes five visible rows, so a tap one row below the centre hits the item
		// after the current one, index 1.
		float itemHeight = w.getHeight() / 5f;
		touch(w, MotionEvent.ACTION_DOWN, w.getHeight() / 2f + itemHeight);
		touch(w, MotionEvent.ACTION_UP, w.getHeight() / 2f + itemHeight);
		assertEquals(1, clicked);
		assertEquals(0, w.getCurrentItem());
	}

	@Test
	public void dragSettlesOnTheNearestItemAndStopsAtTheLast() {
		WheelView w = wheel();
		float itemHeight = w.getHeight() / 5f;
		// Drags up by 1.7 rows from y=400; starting at item 0, the nearest item to 1.7 is 2.
		touch(w, MotionEvent.ACTION_DOWN, 400);
		touch(w, MotionEvent.ACTION_MOVE, 400 - itemHeight * 1.7f);
		SystemClock.sleep(1000);
		touch(w, MotionEvent.ACTION_UP, 400 - itemHeight * 1.7f);
		// Calls computeScroll by hand up to 50 times, 50 ms apart, until the finish callback
		// records an item.
		for (int i = 0; i < 50 && finishedAt < 0; i++) {
			SystemClock.sleep(50);
			w.computeScroll();
		}
		assertEquals(2, finishedAt);
		// 9 is past the four items (0 to 3); the test expects the index to be clamped to 3.
		w.setCurrentItem(9);
		assertEquals(3, w.getCurrentItem());
	}
}
