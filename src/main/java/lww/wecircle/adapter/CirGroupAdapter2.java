/*
 * Binds a list of CirGroupItem circles to cirgroupitem rows. getView reuses rows through a
 * CirGroupHolder kept as the row's tag and loads each circle's picture through ImageLoaderHelper.
 * It picks a permission icon from the item's permission code and shows the member count and the
 * circle mark. Of the three click listeners given to the constructor, the logo listener is set on
 * every row, and the edit and remove listeners only in member or subscribe mode. The row's title
 * view carries the bound CirGroupItem as its tag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;
import lww.wecircle.utils.ImageLoaderHelper;

public class CirGroupAdapter2 extends BaseAdapter {
    private ArrayList<CirGroupItem> items;
    private Context context;
    private SwipeListView swipeListView;
    private OnClickListener editListener;
    private OnClickListener circleClickListener;
    private OnClickListener removeListener;
    private LayoutInflater inflater;
    private int mode;
    /**
     * mode is compared with MODE_MEMBER (1) and MODE_SUBSCRIBE (2); any other value sets neither
     * the remove listener nor the edit listener.
     */
    private static final int MODE_MEMBER = 1;
    private static final int MODE_SUBSCRIBE = 2;

    public CirGroupAdapter2(Context context, SwipeListView swipeListView,
            ArrayList<CirGroupItem> items, OnClickListener editListener,
            OnClickListener circleClickListener, OnClickListener removeListener,
            int mode) {
        this.items = items;
        this.context = context;
        this.swipeListView = swipeListView;
        this.editListener = editListener;
        this.circleClickListener = circleClickListener;
        this.removeListener = removeListener;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        CirGroupHolder holder;
        // Child views are looked up once, when the row is inflated; recycled rows get them back
        // from the holder in their tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cirgroupitem, null);
            holder = new CirGroupHolder(this);

            holder.logo = (ImageView) convertView.findViewById(R.id.circle_image);
            holder.title = (TextView) convertView.findViewById(R.id.circle_title);
            holder.permission = (TextView) convertView.findViewById(R.id.circle_permission);
            holder.memberCount = (TextView) convertView.findViewById(R.id.circle_num);
            holder.removeButton = (Button) convertView.findViewById(R.id.remove);
            // Tag to view
            convertView.setTag(holder);
        } else {
            // Get holder
            holder = (CirGroupHolder) convertView.getTag();
        }

        CirGroupItem item = items.get(position);
        String pic = item.pic;
        ImageLoaderHelper.getInstance().displayImage(pic, holder.logo,
                R.drawable.default_circle_logo, true, null);
        holder.title.setText(item.name);
        // Permission 1 gets the public icon and 4 the private icon; every other value, such as 0
        // or 2, gets the conform icon.
        if (item.permission == 1) {
            holder.permission.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_public_logo, 0, 0, 0);
        } else if (item.permission == 4) {
            holder.permission.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_private_logo, 0, 0, 0);
        } else {
            holder.permission.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_conform_logo, 0, 0, 0);
        }
        // A member_count of 12 shows as (12).
        holder.memberCount.setText("(" + item.member_count + ")");

        // The tag is set on every bind, so a recycled row never keeps the item it showed before.
        holder.title.setTag(item);
        // do_circle is found through the title's parent view, so it must share that parent with
        // circle_title. In every mode it then gets a transparent background, the item's
        // circle_mark in blue, and the tag 1.
        if (mode == MODE_MEMBER || mode == MODE_SUBSCRIBE) {
            holder.removeButton.setOnClickListener(removeListener);
            ((View) (holder.title.getParent())).findViewById(R.id.do_circle).setOnClickListener(
                    editListener);
            ((TextView) ((View) (holder.title.getParent())).findViewById(R.id.do_circle)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.editcir, 0);
        }
        ((TextView) ((View) (holder.title.getParent())).findViewById(R.id.do_circle)).setBackgroundColor(context.getResources().getColor(R.color.transparent));
        ((TextView) ((View) (holder.title.getParent())).findViewById(R.id.do_circle)).setText(item.circle_mark);
        ((TextView) ((View) (holder.title.getParent())).findViewById(R.id.do_circle)).setTextColor(context.getResources().getColor(R.color.blue));
        ((TextView) ((View) (holder.title.getParent())).findViewById(R.id.do_circle)).setTag(1);
        // One logo listener serves all rows.
        holder.logo.setOnClickListener(circleClickListener);
        return convertView;

    }
}
