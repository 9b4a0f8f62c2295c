package lww.wecircle.view.zoom;

import android.view.View;

/**
 * Hears a single tap on a view watched by a ZoomAttacher, at view coordinates x, y.
 */
public interface ViewTapListener {
	public void onViewTap(View view, float x, float y);
}
