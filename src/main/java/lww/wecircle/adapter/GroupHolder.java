/*
 * Holds head, name, notice, news text, news picture and invite-time views; it is constructed with
 * a CircleMemberAdapter2.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class GroupHolder {
    public ImageView head;
    public TextView name;
    public TextView notice;
    public TextView newsText;
    public ImageView newsImg;
    public TextView inviteTime;

    public GroupHolder(CircleMemberAdapter2 owner) {
    }
}
