/*
 * Checks XListView's pull-to-refresh and load-more with a three-item list in a real activity. A
 * long pull with refresh enabled refreshes once on release, and a short pull does nothing. Footer
 * clicks load more only when loading is enabled, and only once until stopLoadMore.
 */
package lww.wecircle.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XListViewTest {

	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		list = new XListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Dispatches each event at x=50 and drains the main looper afterwards, so any posted scroll or
	 * state change finishes before the next event.
	 */
	private void touch(int action, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, 50, y, 0);
		list.dispatchTouchEvent(e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pullingTheHeaderPastItsHeightRefreshesOnRelease() {
		list.setPullRefreshEnable(true);
		touch(MotionEvent.ACTION_DOWN, 10);
		// Moves in 20-pixel steps from 30 to 990, well past the header's height; no refresh is
		// expected until release.
		for (int y = 30; y < 1000; y += 20)
			touch(MotionEvent.ACTION_MOVE, y);
		assertEquals(0, refreshes);
		touch(MotionEvent.ACTION_UP, 1000);
		assertEquals(1, refreshes);
	}

	@Test
	public void aShortPullDoesNotRefresh() {
		// A 15-pixel pull without enabling pull refresh; no refresh is expected.
		touch(MotionEvent.ACTION_DOWN, 10);
		touch(MotionEvent.ACTION_MOVE, 25);
		touch(MotionEvent.ACTION_UP, 25);
		assertEquals(0, refreshes);
	}

	@Test
	public void footerTapLoadsMoreOnceUntilStopped() {
		// Before setPullLoadEnable(true), a footer click must not load.
		list.getXListViewFooter().performClick();
		assertEquals(0, loads);

		list.setPullLoadEnable(true);
		list.getXListViewFooter().performClick();
		// The second click comes while loading is still in progress and is ignored, so loads stays
		// at 1 until stopLoadMore allows another.
		list.getXListViewFooter().performClick();
		assertEquals(1, loads);
		list.stopLoadMore();
		list.getXListViewFooter().performClick();
		assertEquals(2, loads);
	}
}
