/*
 * Caches the views of one group row so CircleGroupAdapter2 can rebind a recycled row without
 * looking them up again; it is stored as the row's tag.
 */
package lww.wecircle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class GroupViewHolder4 {
	public TextView titleView;
	public TextView membersNumView;
	public ImageView titleImage;
	public ImageView addImage;
	public ImageView removeImage;
	public LinearLayout actionLayout;
	public TextView agreeView;
	public TextView refuseView;
	public View lineView;
}
