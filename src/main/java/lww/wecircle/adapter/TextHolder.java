package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * Caches a row's title view. The owner is the CircleGroupAdapter that created it.
 */
public final class TextHolder {
    final CircleGroupAdapter owner;

    public TextView titleView;

    public TextHolder(CircleGroupAdapter owner) {
        this.owner = owner;
    }
}
