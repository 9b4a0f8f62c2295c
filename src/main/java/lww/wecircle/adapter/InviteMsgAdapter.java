/*
 * Lists invitation messages, each with the sender's avatar, nick name, circle name, time and an
 * agree button. getView resolves the avatar path to a cached "mid_" file unless it is already a
 * URL, and formats the add time from milliseconds. The agree button is active only while the
 * message is not yet agreed. setMessages swaps the list and triggers a rebind.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.SysMsgData;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.view.XListView;

/**
 * 圈子的加入邀请申请通知适配器
 */
public class InviteMsgAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SysMsgData> messages;
    private LayoutInflater inflater;
    private OnClickListener agreeListener;
    private XListView listView;

    public InviteMsgAdapter(Context context, XListView listView, ArrayList<SysMsgData> messages, OnClickListener agreeListener) {
        this.messages = messages;
        this.context = context;
        this.listView = listView;
        this.agreeListener = agreeListener;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the reference without copying, then rebinds.
     */
    public void setMessages(ArrayList<SysMsgData> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    /**
     * Returns null and 0; the message is reached through the agree view's tag instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        InviteMsgViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_circle_invitemsg, null);
            holder = new InviteMsgViewHolder(this);
            holder.avatarView = (ImageView) convertView.findViewById(R.id.head);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.noticeView = (TextView) convertView.findViewById(R.id.notice);
            holder.agreeView = (TextView) convertView.findViewById(R.id.agree);
            holder.inviteTimeView = (TextView) convertView.findViewById(R.id.txtInviteTime);
            convertView.setTag(holder);
        } else {
            holder = (InviteMsgViewHolder) convertView.getTag();
        }

        String path = messages.get(position).user_avater;
        // Non-URL names are mapped into the image cache, e.g. "abc.jpg" becomes the cache
        // directory plus "mid_abc.jpg". A null path stays null, and anything starting with "http"
        // is used as is.
        path = (path != null && !path.startsWith("http")) ? PhotoUtils.imageCacheDir + "mid_" + path : path;
        if (null != holder) {
            holder.nameView.setText(messages.get(position).nick_name != null ? messages.get(position).nick_name : "");
            holder.noticeView.setText(messages.get(position).circle_name != null ? messages.get(position).circle_name : "");

            // add_time must be a decimal string of epoch milliseconds; Long.parseLong throws
            // NumberFormatException on null or non-numeric text.
            long addTime = Long.parseLong(messages.get(position).add_time);
            holder.inviteTimeView.setText(TimeFormatter.formatTimestampMillis(context, addTime));
        }

        // Only unagreed messages (isAgreed 0) keep a click handler; the tag is set either way so
        // the listener can read the message.
        if (messages.get(position).isAgreed == 0)
            holder.agreeView.setOnClickListener(agreeListener);
        else
            holder.agreeView.setOnClickListener(null);
        holder.agreeView.setTag(messages.get(position));

        // For values other than 0 and 1, the text is left as it was on this recycled view.
        if (messages.get(position).isAgreed == 0)
            holder.agreeView.setText(context.getText(R.string.agree));
        else if (messages.get(position).isAgreed == 1)
            holder.agreeView.setText(context.getText(R.string.hasagree));

        // When a recycled row held a different avatar, it is first reset to the placeholder so the
        // old picture is not shown while the new one loads.
        if (holder.avatarView.getTag() != null && !((String) holder.avatarView.getTag()).equals(path)) {
            holder.avatarView.setImageDrawable(context.getResources()
                    .getDrawable(R.drawable.user60_60));
        }
        holder.avatarView.setTag(path);
        ImageLoaderHelper.getInstance().displayImage(path, holder.avatarView,
                R.drawable.user60_60, false, null);

        return convertView;
    }

}
