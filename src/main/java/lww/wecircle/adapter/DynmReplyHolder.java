/*
 * Caches the avatar, name, message, preview text, preview picture and time views of one
 * DynmReplyAdapter row.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class DynmReplyHolder {
	
	public ImageView avatar;
	public TextView name;
	public TextView notice;
	public TextView newsText;
	public ImageView newsImg;
	public TextView inviteTime;

    public DynmReplyHolder(DynmReplyAdapter owner) {
    }
}
