/*
 * Caches the name view of one menu row and the TextMenuAdapter that created it.
 */
package lww.wecircle.adapter;

import android.widget.TextView;

public final class TextMenuHolder {
    final TextMenuAdapter owner;
    public TextView nameView;

    public TextMenuHolder(TextMenuAdapter adapter) {
        this.owner = adapter;
    }
}
