/*
 * Caches the three views of a recycled group child row.
 */
package app.elvoto.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ChildViewHolder {
    ImageView icon;
    TextView nameView;
    Button moveButton;
}
