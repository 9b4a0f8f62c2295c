/*
 * Caches the four views of one circle row; CircleListAdapter3 fills them at inflation and reads
 * them back from the row's tag.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CircleListHolder {
    final CircleListAdapter3 adapter;

    public ImageView circleImage;
	public TextView circleTitle;
	public TextView circlePermission;
	public TextView circleNum;

	public CircleListHolder(CircleListAdapter3 adapter) {
        this.adapter = adapter;
    }
}
