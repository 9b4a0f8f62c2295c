/*
 * Holds the views of one friend row so FriendAdapter looks them up once per inflated row and gets
 * them back from the tag.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder for friend listview
 */

public final class FriendHolder {
    public ImageView avatar;
    public TextView nameView;
    public TextView signatureView;
    public TextView actionView;

    final FriendAdapter adapter;

    public FriendHolder(FriendAdapter friendAdapter) {
        adapter = friendAdapter;
    };
}
