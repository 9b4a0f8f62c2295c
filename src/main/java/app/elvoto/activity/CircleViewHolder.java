/*
 * Caches one chooser row's five child views, so a recycled row is bound without new lookups.
 */
package app.elvoto.activity;

import android.widget.ImageView;
import android.widget.TextView;

class CircleViewHolder {
    ImageView picView;
    TextView nameText;
    TextView descText;
    ImageView checkIcon;
    TextView countText;
}
