/*
 * Caches the five views of one invitation row, together with the adapter that made it;
 * InviteMsgAdapter stores it as the row's tag.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 内置viewholder类
 */
public final class InviteMsgViewHolder {
    public TextView noticeView;
    public TextView inviteTimeView;
    public TextView agreeView;
    public ImageView avatarView;
    public TextView nameView;
    final InviteMsgAdapter adapter;

    public InviteMsgViewHolder(InviteMsgAdapter adapter) {
        this.adapter = adapter;
    }
}
