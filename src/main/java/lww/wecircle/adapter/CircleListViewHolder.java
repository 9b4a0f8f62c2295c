package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row view cache for CircleListAdapter4, filled once when the row is inflated and reused through
 * the row's tag.
 */
final class CircleListViewHolder {
    final CircleListAdapter4 adapter;
    ImageView circleImage;
    TextView titleView;
    TextView authorityView;
    TextView numView;
    TextView unreadView;
    TextView setForView;
    ImageView authImage;
    LinearLayout descLayout;
    TextView recommendView;

    CircleListViewHolder(CircleListAdapter4 adapter) {
        this.adapter = adapter;
    }
}
