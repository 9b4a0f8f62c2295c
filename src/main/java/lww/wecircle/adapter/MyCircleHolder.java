/*
 * Caches one selectable circle row's views for MyCircleListAdapter. writeTag is reassigned on
 * every bind, the other views only at inflation.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MyCircleHolder {
    final MyCircleListAdapter adapter;

    public ImageView circleImage;
	public TextView circleTitle;
	public TextView circlePermission;
	public TextView circleNum;
	public TextView writeTag;

	public MyCircleHolder(MyCircleListAdapter adapter) {
        this.adapter = adapter;
    }
}
