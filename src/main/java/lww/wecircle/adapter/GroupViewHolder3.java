/*
 * Caches the title, delete and rename views of one group header.
 */
package lww.wecircle.adapter;

import android.widget.TextView;

final class GroupViewHolder3 {

    public TextView titleText;
    public TextView deleteButton;
    public TextView editNameButton;

}
