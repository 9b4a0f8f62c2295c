/*
 * Callback interface that is told whether a view should be shown or hidden.
 */
package lww.wecircle.view;

import android.view.View;

public interface ViewStateListener {
	public void onViewStateChanged(View v, boolean show);
}
