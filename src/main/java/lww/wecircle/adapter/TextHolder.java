package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * Caches an add row's text view. The owner is the CircleGroupAdapter that created it.
 */
public final class TextHolder {
    final CircleGroupAdapter owner;

    public TextView addView;

    public TextHolder(CircleGroupAdapter owner) {
        this.owner = owner;
    }
}
