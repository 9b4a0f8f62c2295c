/*
 * Caches the head, name, signature, sex badge and action views of one search result row, plus the
 * FriendSearchAdapter that created it.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class FriendSearchHolder {
    final FriendSearchAdapter owner;
    public TextView nameView;
    public ImageView head;
    public TextView addView;
    public TextView signView;
    public TextView ageSexView;

    public FriendSearchHolder(FriendSearchAdapter adapter) {
        this.owner = adapter;
    }
}
