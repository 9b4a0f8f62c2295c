/*
 * Binds CircleMemberData entries to rows showing an avatar, a name, a select mark, an admin tag
 * and a letter heading taken from the first character of each member's pinyin. For every row,
 * getView scans from the top for the first member with the same initial and shows the heading only
 * on that row. Rows sharing an initial therefore need to sit together for the headings to group
 * them. setKeyword sets text to highlight in names, setMembers swaps the data and redraws, and the
 * constructor registers the adapter as the list view's scroll listener.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleMemberData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;

/**
 * Adapter for listview in member list
 */

public class CircleMemberAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    private ArrayList<CircleMemberData> members;
    private LayoutInflater inflater;
    private Context context;
    private XListView listView;
    private View.OnClickListener clickListener;
    private String keyword;

    public CircleMemberAdapter(Context context, XListView listView,
            ArrayList<CircleMemberData> members, View.OnClickListener clickListener) {
        this.members = members;
        this.context = context;
        this.listView = listView;
        this.clickListener = clickListener;
        inflater = LayoutInflater.from(context);

        this.listView.setOnScrollListener(this);
    }

    /**
     * Returns the character code of the pinyin's first letter after uppercasing, so "zhang" gives
     * 'Z', which is 90; a null or empty pinyin throws.
     */
    public int getInitial(int position) {
        String name = members.get(position).pinyin;
        return name.toUpperCase().charAt(0);
    }

    public void setKeyword(String key) { // 定义的是要查询的关键字
        this.keyword = key;
    }

    public void setMembers(ArrayList<CircleMemberData> data) {
        this.members = data;
        notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the first index whose pinyin starts with the given character, or -1
     * if none does; getView calls it for every row it binds.
     */
    public int getPositionForInitial(int initial) {
        for (int i = 0; i < this.getCount(); i++) {
            String name = members.get(i).pinyin;
            if (name.toUpperCase().charAt(0) == initial) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view draws nothing instead of failing.
        return members == null ? 0 : members.size();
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
        CircleMemberHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.makeovercircleitem, null);
            holder = new CircleMemberHolder(this);

            holder.avatar = (ImageView) convertView.findViewById(R.id.head);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);

            holder.manageTag = (TextView) convertView.findViewById(R.id.mamanger_tag);
            holder.selectImage = (ImageView) convertView.findViewById(R.id.select_img);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);

            convertView.setTag(holder);

        } else {
            holder = (CircleMemberHolder) convertView.getTag();
        }

        String url = members.get(position).headimg;

        // A null name shows as empty text, and highlighting runs only when the keyword is no
        // longer than the shown name: keyword "ab" is applied to "abc" but not to "a".
        if (holder != null) {
            holder.nameView.setText(this.members.get(position).name != null ? this.members.get(
                    position).name : "");

            if (keyword != null && keyword.length() <= holder.nameView.getText().toString().length()) {
                UiTools.highlightText(context, holder.nameView, keyword, Color.RED, 15, 0, false,
                        null);
            }

        }

        // 设置为选中或者取消
        if (this.members.get(position).seltag == 0) {// 0表示没有选中
            holder.selectImage.setImageResource(R.drawable.upcir_notsel);
        } else {
            // Any seltag other than 0 shows the selected image.
            holder.selectImage.setImageResource(R.drawable.upcir_sel);
        }

        // 管理员显示管理标识
        if (this.members.get(position).statu == 2) {
            // Both branches set visibility, because a recycled row may still show the tag from an
            // admin row.
            holder.manageTag.setVisibility(View.VISIBLE);
            holder.manageTag.setText(context.getString(R.string.manager));
        } else {
            holder.manageTag.setVisibility(View.GONE);
        }

        // The select image carries its member as tag.
        holder.selectImage.setTag(this.members.get(position));

        // A path that neither starts with "http" nor already holds the cache directory is treated
        // as relative, so "a.jpg" becomes the cache directory followed by "a.jpg"; a null headimg
        // throws here.
        if (!url.startsWith("http") && !url.contains(PhotoUtils.imageCacheDir)) {
            url = PhotoUtils.imageCacheDir + url;
        }

        // The load is skipped when the avatar's tag already equals the url, and the tag is updated
        // afterwards.
        if (!CommonUtils.isSameTag(holder.avatar, url)) {
            ImageLoaderHelper.getInstance().displayImage(url, holder.avatar,
                    R.drawable.user60_60, true, null);
        }
        holder.avatar.setTag(url);

        // Current requested section
        int sectionPosition = getPositionForInitial(getInitial(position));

        // The heading shows only on the first row for its initial and is hidden on the rest,
        // including recycled rows.
        if (position == sectionPosition) {
            holder.catalogView.setVisibility(View.VISIBLE);
            // Characters outside A to Z, such as digits, fall under "#", so pinyin "3d" gets the
            // "#" heading.
            String title = members.get(position).pinyin.toString().toUpperCase().substring(0, 1);
            if (!title.matches("[A-Z]")) {
                title = "#";
            }

            holder.catalogView.setText(title);
        } else {
            holder.catalogView.setVisibility(View.GONE);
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
