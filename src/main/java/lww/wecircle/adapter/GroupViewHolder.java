/*
 * Caches the title, edit and delete views of one group header, stored as the header row's tag.
 */
package lww.wecircle.adapter;

import android.widget.TextView;

final class GroupViewHolder {
    final MyCirclesExpandableAdapter adapter;
    public TextView titleView;
    public TextView editButton;
    public TextView deleteButton;

    GroupViewHolder(MyCirclesExpandableAdapter adapter) {
        this.adapter = adapter;
    }
}
