/*
 * Holds the image, permission, member count, description, title and action views of one circle
 * group row, plus its owning adapter.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder2 {
	public ImageView imageView;
	public TextView permissionView;
	public TextView memberCountView;
	public TextView descriptionView;
	public TextView titleView;
	public TextView actionView;
	final CircleGroupAdapter adapter;

	public GroupViewHolder2(CircleGroupAdapter adapter) {
		this.adapter = adapter;
	}

}
