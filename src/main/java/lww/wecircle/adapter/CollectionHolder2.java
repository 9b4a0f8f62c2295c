package lww.wecircle.adapter;

import android.widget.TextView;

/**
 * View holder for top menu items
 */
public final class CollectionHolder2 {

    public TextView nameView;

    /**
     * Back reference to the owning adapter, set once in the constructor.
     */
    final CollectionAdapter2 adapter;

    public CollectionHolder2(CollectionAdapter2 collectionAdapter) {
        adapter = collectionAdapter;
    };
}
