/*
 * Checks that ResizeLayout reports a size change to its listener as the new width and height
 * followed by the old ones.
 */
package lww.wecircle.view;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResizeLayoutTest {

	private int[] reported;

	@Test
	public void sizeChangesAreReportedAsNewAndOldSize() {
		ResizeLayout layout = new ResizeLayout(RuntimeEnvironment.getApplication());
		layout.setOnResizeListener(new BoundsCallback() {
			@Override
			public void onBoundsChanged(int w, int h, int oldw, int oldh) {
				reported = new int[] { w, h, oldw, oldh };
			}
		});
		// The first layout sets 480x800 and the second shrinks the height to 500, so the last
		// report is {480, 500, 480, 800}.
		layout.layout(0, 0, 480, 800);
		layout.layout(0, 0, 480, 500);
		assertArrayEquals(new int[] { 480, 500, 480, 800 }, reported);
	}
}
