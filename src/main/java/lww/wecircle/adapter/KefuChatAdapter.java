/*
 * Renders KefuChatItem entries as chat rows whose layout holds both a right-side bubble for the
 * current user and a left-side bubble for the other party. For each row getView first makes both
 * sides visible and then hides the one the item does not use, chosen by its flag. Own messages
 * take the avatar from the UserInfo singleton, and both sides show dtime formatted by
 * TimeFormatter as seconds. setChats swaps the data and redraws, and the constructor registers the
 * adapter as the list view's scroll listener.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.KefuChatItem;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.view.XListView;

/**
 * Adapter for the customer service chat list
 */
public class KefuChatAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private ArrayList<KefuChatItem> chats;
    private LayoutInflater inflater;
    private Context context;
    private XListView listView;

    public KefuChatAdapter(Context context, XListView listView, ArrayList<KefuChatItem> chats) {
        this.chats = chats;
        this.context = context;
        this.listView = listView;
        this.listView.setOnScrollListener(this);
        inflater = LayoutInflater.from(context);
    }

    public void setChats(ArrayList<KefuChatItem> data) {
        this.chats = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return chats == null ? 0 : chats.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        KefuChatHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_kefu_chat, null);

            holder = new KefuChatHolder(this);
            holder.myAvatar = (ImageView) convertView.findViewById(R.id.avartar_me);
            holder.myMessage = (TextView) convertView.findViewById(R.id.msg_me);
            holder.myTime = (TextView) convertView.findViewById(R.id.datetime_me);

            holder.kefuAvatar = (ImageView) convertView.findViewById(R.id.avartar_kefu);
            holder.kefuMessage = (TextView) convertView.findViewById(R.id.msg_kefu);
            holder.kefuTime = (TextView) convertView.findViewById(R.id.datetime_kefu);
            convertView.setTag(holder);
        } else {
            holder = (KefuChatHolder) convertView.getTag();
        }

        if (holder != null) {

            // Both sides are shown first because a recycled row may still have one hidden from its
            // previous item.
            convertView.findViewById(R.id.msg_right).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.msg_left).setVisibility(View.VISIBLE);

            // Flag 1 marks the user's own message; any other value is drawn on the left side.
            if (chats.get(position).flag == 1) {
                holder.myMessage.setText(chats.get(position).msg);
                // dtime is cast to int and read as seconds.
                holder.myTime.setText(TimeFormatter.formatTimestampSeconds(context,
                        (int) chats.get(position).dtime));

                // The user's avatar is requested on every bind of an own message.
                ImageLoaderHelper.getInstance().displayImage(UserInfo.getInstance().avatar,
                        holder.myAvatar, R.drawable.user60_60, false, null);

                // Own messages hide the left bubble.
                convertView.findViewById(R.id.msg_left).setVisibility(View.GONE);
            } else {
                holder.kefuMessage.setText(chats.get(position).msg);
                holder.kefuTime.setText(TimeFormatter.formatTimestampSeconds(context,
                        (int) chats.get(position).dtime));

                // Messages from the other party hide the right bubble.
                convertView.findViewById(R.id.msg_right).setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

    }
}
