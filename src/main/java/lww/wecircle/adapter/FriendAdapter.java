/*
 * Binds FrienddataItem entries to invite rows holding an avatar, nickname, signature and an action
 * label whose text and enabled state follow the friend's member code. setKeyword sets the text to
 * highlight in names, and setFriends swaps the data and redraws. The action label carries its
 * friend as tag, so the one click listener given to the constructor serves every row.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;

/**
 * Adapter for listview in friend list
 */

public class FriendAdapter extends BaseAdapter {

    private ArrayList<FrienddataItem> friends;
    private LayoutInflater inflater;
    private Context context;
    private XListView listView;
    private View.OnClickListener clickListener;
    private String keyword;

    public FriendAdapter(Context context, XListView listView, ArrayList<FrienddataItem> friends,
            View.OnClickListener clickListenr) {
        this.friends = friends;
        this.context = context;
        this.listView = listView;
        this.clickListener = clickListenr;
        inflater = LayoutInflater.from(context);
    }

    public void setKeyword(String key) { // 定义的是要查询的关键字
        this.keyword = key;
    }

    public void setFriends(ArrayList<FrienddataItem> data) {
        this.friends = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return friends == null ? 0 : friends.size();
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
        FriendHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_invitecirclemember, null);
            holder = new FriendHolder(this);

            // 填充了的4个视图
            holder.avatar = (ImageView) convertView.findViewById(R.id.head);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.signatureView = (TextView) convertView.findViewById(R.id.signnature);
            holder.actionView = (TextView) convertView.findViewById(R.id.con_tv);

            convertView.setTag(holder);

        } else {
            holder = (FriendHolder) convertView.getTag();
        }

        // The avatar url is read before binding and is used for the load check further down.
        String url = friends.get(position).avatar;

        if (holder != null) {

            // Null nickname or signature shows as empty text instead of failing.
            holder.nameView.setText(this.friends.get(position).nick_name != null ? this.friends
                    .get(position).nick_name : "");

            holder.signatureView.setText(this.friends.get(position).signa_ture != null ? this.friends
                    .get(position).signa_ture : "");
            // Highlighting runs only when the keyword is no longer than the shown name, so keyword
            // "ab" is applied to "abc" but not to "a".
            if (keyword != null && keyword.length() <= holder.nameView.getText().toString().length()) {
                UiTools.highlightText(context, holder.nameView, keyword, Color.RED, 15, 0, false,
                        null);
            }

        }

        // Listener and enabled state are reset on every bind so a recycled row from a joined
        // friend does not stay disabled.
        holder.actionView.setOnClickListener(clickListener);

        // 正常文本
        holder.actionView.setEnabled(true);

        // Member code 1 shows the joined text and disables the label; code 2 shows the invited
        // text and code 3 the invite text, both enabled.
        if (this.friends.get(position).member == 1) {
            holder.actionView.setText(context.getResources().getString(R.string.lh_have_jion));// 已加入
            holder.actionView.setEnabled(false);
        }
        if (this.friends.get(position).member == 2) {
            holder.actionView.setText(context.getResources().getString(R.string.lh_have_invate));
            holder.actionView.setEnabled(true);
        }
        if (this.friends.get(position).member == 3) {
            holder.actionView.setText(context.getResources().getString(R.string.lh_invate));// 邀请
            holder.actionView.setEnabled(true);
        }

        // The friend rides on the action label's tag for the click listener.
        holder.actionView.setTag(this.friends.get(position));

        // The load is skipped when the avatar's tag already equals the url, and the tag is set
        // afterwards to record it.
        if (!CommonUtils.isSameTag(holder.avatar, url)) {
            ImageLoaderHelper.getInstance().displayImage(url, holder.avatar,
                    R.drawable.user60_60, true, null);
        }
        holder.avatar.setTag(url);

        return convertView;
    }
}
