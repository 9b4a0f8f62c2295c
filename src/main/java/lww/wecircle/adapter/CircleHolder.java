/*
 * Caches the child views of one circle row and the CircleAdapter that created it; CircleAdapter
 * keeps it as the row's tag.
 */
package lww.wecircle.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class CircleHolder {
    final CircleAdapter owner;
    public TextView numView;
    public TextView permissionView;
    public Button removeButton;
    public TextView titleView;
    public ImageView image;

    public CircleHolder(CircleAdapter adapter) {
        this.owner = adapter;
    }
}
