/*
 * Caches the views of one circle list row so CircleListAdapter2 can rebind a recycled row, stored
 * as its tag, without repeating findViewById.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CircleViewHolder {
    final CircleListAdapter2 adapter;
    public ImageView circleImage;
    public TextView titleView;
    public TextView numView;
    public TextView descView;
    public TextView unreadView;
    public TextView groupNameView;
    public ImageView indexIcon;

    public CircleViewHolder(CircleListAdapter2 adap) {
        adapter = adap;
    }
}
