package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * View reference for one collection row; the owner argument is not stored.
 */
public final class CollectionHolder {


    public TextView name;

    public CollectionHolder(CollectionAdapter owner) {
    }
}
