/*
 * Caches a group header's arrow image and name text so the header can be reused.
 */
package app.veltarix;

import android.widget.ImageView;
import android.widget.TextView;

class GroupViewHolder {
    ImageView arrow;
    TextView name;
}
