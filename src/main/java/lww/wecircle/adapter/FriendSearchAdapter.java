/*
 * Lists users found by a friend search, each row showing avatar, nickname, signature, a sex badge
 * and an action button. The button's text and enabled state follow the user's status. The adapter
 * registers itself as the list's scroll listener in the constructor, though both scroll callbacks
 * are empty. Rows are inflated once, cached in a FriendSearchHolder tag and rebound in full on
 * every getView call. The button's tag hands the row's FrienddataItem to the shared click
 * listener.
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
import lww.wecircle.datamodel.FrienddataItem;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.MAXListview;

public class FriendSearchAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    public FriendSearchAdapter(Context context, MAXListview listView,
                               ArrayList<FrienddataItem> list, View.OnClickListener onClick) {
        super();
        this.friends = list;
        this.context = context;
        this.listView = listView;
        this.addListener = onClick;
        this.inflater = LayoutInflater.from(context);
        // setOnScrollListener replaces any listener the list had, so the empty callbacks below
        // receive its scroll events.
        this.listView.setOnScrollListener(this);
    }

    private ArrayList<FrienddataItem> friends;
    private Context context;
    private LayoutInflater inflater;
    private MAXListview listView;
    private View.OnClickListener addListener;

    public FrienddataItem getFriend(int index) {
        return this.friends.get(index);
    }

    /**
     * Swaps the result list reference and redraws; null gives zero rows through getCount.
     */
    public void setFriends(ArrayList<FrienddataItem> friends) {
        this.friends = friends;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return friends == null ? 0 : friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Four view types, one per status 0 to 3; the list recycles a view only into a row of the
        // same type, so status must stay in that range.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {

        return this.friends.get(position).status;// 1 已添加 2添加 3 我

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FriendSearchHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_account_listitem, null);
            holder = new FriendSearchHolder(this);
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.signView = (TextView) convertView.findViewById(R.id.signnature);
            holder.addView = (TextView) convertView.findViewById(R.id.add);
            holder.ageSexView = (TextView) convertView.findViewById(R.id.age_sex);
            convertView.setTag(holder);
        } else {
            holder = (FriendSearchHolder) convertView.getTag();
        }
        FrienddataItem friend = this.friends.get(position);
        String avatarUrl = friend.avatar;
        if (holder != null) {
            // Null nickname or signature becomes empty text so recycled rows do not keep the
            // previous user's values.
            holder.nameView.setText(friends.get(position).nick_name != null ? friends
                    .get(position).nick_name : "");// 显示用户的昵称
            holder.signView.setText(friends.get(position).signa_ture != null ? friends
                    .get(position).signa_ture : "");// 显示用户的个性签名
        }

        // Sex 1 gets the male badge and icon, every other value the female ones; the badge text is
        // cleared in both cases.
        if (friend.sex == 1) {
            holder.ageSexView.setBackgroundResource(R.drawable.man_age);
            holder.ageSexView.setText("");
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_man_s, 0);
        } else {
            holder.ageSexView.setBackgroundResource(R.drawable.female_age);
            holder.ageSexView.setText("");
            holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.icon_women_s, 0);
        }

        holder.addView.setOnClickListener(addListener);          //点击监听处理事件
        holder.addView.setTag(friends.get(position));
        // Re-enabled before the switch because a recycled view may have been disabled for a status
        // 1 or 3 row.
        holder.addView.setEnabled(true);
        switch (type) {
            case 1:
                holder.addView.setText(context.getString(R.string.befriend));
                holder.addView.setEnabled(false);
                break;
            case 2:
                // Status 2 shows "add" for tag 1 and the waiting-for-confirmation text for tag 2.
                if (friends.get(position).tag == 1)
                    holder.addView.setText(context.getString(R.string.add));
                if (friends.get(position).tag == 2)
                    holder.addView.setText(context.getString(R.string.wait_for_confirm));
                break;
            case 3:
                holder.addView.setText(context.getString(R.string.me));
                holder.addView.setEnabled(false);
                break;
            case 0:
                break;
            default:
                break;
        }
        // When the recycled head view was last bound to another URL, the default avatar is set
        // first so the previous user's picture is replaced before the new load is requested, which
        // happens on every bind.
        if (holder.head.getTag() != null && !((String) holder.head.getTag()).equals(avatarUrl))
            holder.head.setImageDrawable(context.getResources().getDrawable(R.drawable.user60_60));

        holder.head.setTag(avatarUrl);
        ImageLoaderHelper.getInstance().displayImage(avatarUrl,
                holder.head, R.drawable.user60_60, true, null);

        return convertView;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

}
