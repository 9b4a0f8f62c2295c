/*
 * Binds DynmReply entries to item_dynm_reply rows. Each row shows the sender's avatar and
 * nickname, the message run through FaceParser, and dtime formatted by TimeFormatter. It also
 * shows a preview: the dynmtext when that is non-empty, otherwise the dynmimg picture. Avatar and
 * preview loads go through ImageLoaderHelper and are skipped when the view's tag already matches
 * the same address; the tag is then set to that address. The entry itself becomes the time view's
 * tag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.DynmReply;
import lww.wecircle.view.XListView;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;

public class DynmReplyAdapter extends BaseAdapter {

    private ArrayList<DynmReply> items;
    private Context context;
    private XListView listView;
    private LayoutInflater inflater;

    public DynmReplyAdapter(Context context, XListView listView, ArrayList<DynmReply> items) {
        this.items = items;
        this.context = context;
        this.listView = listView;
        inflater = LayoutInflater.from(context);
    }

    public void setItems(ArrayList<DynmReply> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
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
        DynmReplyHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_dynm_reply, null);
            holder = new DynmReplyHolder(this);

            holder.avatar = (ImageView) convertView.findViewById(R.id.head);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.notice = (TextView) convertView.findViewById(R.id.notice);
            holder.newsText = (TextView) convertView.findViewById(R.id.NewsText);
            holder.newsImg = (ImageView) convertView.findViewById(R.id.NewsImg);
            holder.inviteTime = (TextView) convertView.findViewById(R.id.txtInviteTime);
            // Tag to view
            convertView.setTag(holder);
        } else {
            // Get holder
            holder = (DynmReplyHolder) convertView.getTag();
        }
        DynmReply item = items.get(position);

        String avatar = item.avatar;
        String dynmimg = item.dynmimg;
        // Set data
        if (holder != null) {
            holder.name.setText(item.nickname);
            holder.notice.setText(FaceParser.getInstance().parse(context, item.msg, 2));
            holder.inviteTime.setText(TimeFormatter.formatTimestampMillis(context, item.dtime));

            // The comparison runs before the tag is updated, so rebinding a recycled row to the
            // same avatar starts no new load.
            if (!CommonUtils.isSameTag(holder.avatar, avatar)){
                ImageLoaderHelper.getInstance().displayImage(
                        avatar, holder.avatar, R.drawable.user60_60, true, null);
            }
            holder.avatar.setTag(avatar);

            // dynmtext must not be null, since equals is called on it. For example, a dynmtext of
            // "" with a dynmimg address shows only the picture, while any text, even a single
            // space, shows only the text.
            if (item.dynmtext.equals("")) {
                if (!CommonUtils.isSameTag(holder.newsImg, dynmimg)){
                    ImageLoaderHelper.getInstance().displayImage(
                            dynmimg, holder.newsImg, R.drawable.no_image_bg, true, null);
                }
                holder.newsImg.setTag(dynmimg);
                // Each branch sets both visibilities, because a recycled row may still hold the
                // opposite choice from its last entry.
                holder.newsText.setVisibility(View.GONE);
                holder.newsImg.setVisibility(View.VISIBLE);
            } else {
                holder.newsText.setText(FaceParser.getInstance().parse(context, item.dynmtext, 2));
                holder.newsImg.setVisibility(View.GONE);
                holder.newsText.setVisibility(View.VISIBLE);
            }

            holder.inviteTime.setTag(item);
        }
        return convertView;
    }
}
