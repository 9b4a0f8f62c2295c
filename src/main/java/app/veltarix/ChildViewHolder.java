/*
 * Caches the views of one child row in the expandable circle list, so a recycled row skips its
 * view lookups.
 */
package app.veltarix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    ImageView pic;
    ImageView vip;
    TextView name;
    TextView joinButton;
    TextView userCount;
    TextView description;
    View content;
}
