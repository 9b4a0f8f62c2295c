/*
 * Holds the avatar, name, signature, unread count, time and source views of one dialog row.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息对话列表的元素
 */
public final class ChatDialogViewHolder {
	public ImageView avatarImage;
	public TextView nameText;
	public TextView signatureText;
	public TextView unreadText;
	public TextView timeText;
	public TextView fromText;
}
