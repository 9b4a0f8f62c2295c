package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupViewHolder2 {
	public ImageView avatar;
	public TextView statusText;
	public TextView countText;
	public TextView descText;
	public TextView nameText;
	public TextView memberText;
	/**
	 * The owning adapter; it is fixed at construction.
	 */
	final CircleGroupAdapter adapter;

	public GroupViewHolder2(CircleGroupAdapter adapter) {
		this.adapter = adapter;
	}

}
