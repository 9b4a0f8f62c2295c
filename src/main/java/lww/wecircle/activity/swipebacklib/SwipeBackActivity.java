package lww.wecircle.activity.swipebacklib;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity whose screen can be swiped away from an edge (see SwipeBackLayout); subclasses set the
 * edges and listen through getSwipeBackLayout().
 */
public class SwipeBackActivity extends Activity {

	private SwipeBackLayout swipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		swipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The content is in place by now, so the layout can wrap it.
		swipeBackLayout.attachToActivity(this);
	}

	public SwipeBackLayout getSwipeBackLayout() {
		return swipeBackLayout;
	}
}
