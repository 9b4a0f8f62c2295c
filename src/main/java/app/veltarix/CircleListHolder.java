/*
 * Caches one circle card's views for CircleListAdapter, including the distance text used only on
 * the nearby tab.
 */
package app.veltarix;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CircleListHolder {
    ImageView pic;
    ImageView vip;
    TextView name;
    TextView joinButton;
    TextView userCount;
    TextView description;
    TextView distance;
    View content;
}
