/*
 * Extends the standard AbsListView scroll listener with an onItemScrolled callback that receives a
 * view.
 */
package lww.wecircle.view;

import android.view.View;
import android.widget.AbsListView;

public abstract interface XListViewOnScrollListener extends AbsListView.OnScrollListener{

	public abstract void onItemScrolled(View view);
}
