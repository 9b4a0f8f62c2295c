/*
 * Binds a list of circles into rows, each with a half-height cover image, name, member count,
 * permission icon, unread badge and a settings link. Before each bind of a non-empty list it
 * recounts how many circles are marked is_rec 2 versus the rest. It uses those counts to place a
 * recommend header on the row whose index equals the recommended count. Cover images load through
 * ImageLoaderHelper using a "mid_" variant of the picture path, and the image view's tag remembers
 * the last path so an unchanged row is not reloaded. setCircles swaps the list and triggers a
 * rebind.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * 圈子管理适配器
 */
public class CircleListAdapter4 extends BaseAdapter {
    private Context context;
    private ArrayList<circledataItem> circles;
    private LayoutInflater inflater;
    private OnClickListener itemClickListener;
    private OnClickListener recommendClickListener;
    private ListView listView;
    /**
     * Number of circles with is_rec 2, refreshed by computeCounts on each getView.
     */
    private int recommendedCount;
    private int normalCount;

    public CircleListAdapter4(Context context, ListView listView, ArrayList<circledataItem> circles, OnClickListener itemClickListener, OnClickListener recommendClickListener) {
        this.circles = circles;
        this.context = context;
        this.listView = listView;
        this.itemClickListener = itemClickListener;
        this.recommendClickListener = recommendClickListener;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Splits circles into is_rec 2 and the rest only to count them; the lists are temporary and
     * are cleared once the sizes are stored. It runs for every bound row, so its cost is the list
     * size for each row shown.
     */
    private void computeCounts() {

        ArrayList<circledataItem> recomCircles = new ArrayList<circledataItem>();
        ArrayList<circledataItem> normalCircles = new ArrayList<circledataItem>();

        Iterator<circledataItem> iter = circles.iterator();
        while (iter.hasNext()) {
            circledataItem item = iter.next();
            if (item.is_rec == 2) {
                recomCircles.add(item);
            } else {
                normalCircles.add(item);
            }
        }
        recommendedCount = recomCircles.size();
        normalCount = normalCircles.size();
        recomCircles.clear();
        normalCircles.clear();
    }

    /**
     * Replaces the reference without copying, then asks the list to rebind.
     */
    public void setCircles(ArrayList<circledataItem> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    public int getCount() {
        return circles == null ? 0 : circles.size();
    }

    /**
     * Returns null and 0, so callers must read the circle from a view tag instead. The settings
     * and unread views carry the circledataItem, and the title carries circle_id.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        // Counts are recomputed only for a non-empty list; with an empty list the previous counts
        // are kept.
        if (circles.size() > 0) {
            computeCounts();
        }
        CircleListViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.circlelistitem, null);
            holder = new CircleListViewHolder(this);
            holder.circleImage = (ImageView) convertView
                    .findViewById(R.id.circle_image);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.circle_title);
            holder.authorityView = (TextView) convertView
                    .findViewById(R.id.circle_authority);
            holder.numView = (TextView) convertView.findViewById(R.id.circle_num);
            holder.unreadView = (TextView) convertView.findViewById(R.id.unread_num);
            holder.setForView = (TextView) convertView
                    .findViewById(R.id.circle_setfor);
            holder.authImage = (ImageView) convertView.findViewById(R.id.circle_image_auth);
            holder.descLayout = (LinearLayout) convertView.findViewById(R.id.ll_desc);
            holder.recommendView = ((TextView) convertView.findViewById(R.id.identity_circle_recommend));
            android.widget.FrameLayout.LayoutParams llp = (android.widget.FrameLayout.LayoutParams) holder.circleImage
                    .getLayoutParams();
            // Cover width is a quarter of the minimum screen size and height is half of that, e.g.
            // 1080px gives 270x135. This is applied only when a row is first inflated.
            int width = (((App) ((Activity) context).getApplication())
                    .getMinScreenSize() / 4);
            llp.width = width;
            llp.height = width / 2;
            holder.circleImage.setLayoutParams(llp);

            convertView.setTag(holder);
        } else {
            holder = (CircleListViewHolder) convertView.getTag();

        }

        String path = circles.get(position).pic;
        // Inserts "mid_" before the file name, e.g. "a/b/c.jpg" becomes "a/b/mid_c.jpg". A path
        // with no slash gets the prefix at the front, since lastIndexOf returns -1. Null or empty
        // paths, paths already containing "mid_", and circle id "1" are left unchanged.
        if (null != path && path.length() > 0 && !path.contains("mid_") && !circles.get(position).circle_id.equals("1"))
            path = path.substring(0, path.lastIndexOf("/") + 1) + "mid_" + path.substring((path.lastIndexOf("/") + 1));

        if (null != holder) {
            // This visibility is set again below whenever itemClickListener is non-null, and
            // forced to GONE otherwise, so that later branch decides what is shown.
            if ((recommendedCount > position) && (position != 0) && (position != 1))
                holder.setForView.setVisibility(View.VISIBLE);
            else
                holder.setForView.setVisibility(View.GONE);
            // With 3 recommended circles and at least one other, only row 3 shows the recommend
            // header; with no others it never appears.
            if (recommendedCount == position && normalCount > 0)
                holder.recommendView.setVisibility(View.VISIBLE);
            else
                holder.recommendView.setVisibility(View.GONE);
            holder.titleView
                    .setText(circles.get(position).circle_name != null ? circles
                            .get(position).circle_name : "");
            holder.numView.setText(String.format(context.getResources().getString(R.string.cir_num), circles.get(position).member_count));
            holder.numView.setVisibility(View.VISIBLE);
            if (circles.get(position).circle_auth == 1)
                holder.authImage.setVisibility(View.VISIBLE);
            else
                holder.authImage.setVisibility(View.GONE);

            // Permission 1 uses the public icon and 4 the private icon; any other value gets the
            // third icon. Text is cleared so only the drawable shows.
            if (circles.get(position).circle_permission == 1) {// 公开
                holder.authorityView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.authority_public_logo, 0, 0, 0);
                holder.authorityView.setText("");
            } else if (circles.get(position).circle_permission == 4) {// 加密
                holder.authorityView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.authority_private_logo, 0, 0, 0);
                holder.authorityView.setText("");
            } else {
                holder.authorityView.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.authority_conform_logo, 0, 0, 0);
                holder.authorityView.setText("");
            }

            if (null != itemClickListener) {
                holder.setForView.setOnClickListener(itemClickListener);
                holder.setForView.setTag(circles.get(position));
                // Hidden for circle id "1", for circles with is_rec 1, and for row 1.
                if (!circles.get(position).circle_id.equals("1") && !(circles.get(position).is_rec == 1) && (position != 1))
                    holder.setForView.setVisibility(View.VISIBLE);
                else
                    holder.setForView.setVisibility(View.GONE);
                int unreadNum = circles.get(position).unread_num;
                // Counts over 99 are capped, e.g. 150 shows "99+"; zero or less hides the badge.
                String unread_num = unreadNum > 99 ? "99+" : String
                        .valueOf(unreadNum);
                if (unreadNum > 0) {
                    holder.unreadView.setText(unread_num);
                    holder.unreadView.setVisibility(View.VISIBLE);
                } else {
                    holder.unreadView.setVisibility(View.GONE);
                }
            } else {
                holder.unreadView.setVisibility(View.GONE);
                holder.setForView.setVisibility(View.GONE);
            }
            holder.unreadView.setTag(circles.get(position));

        }
        holder.titleView.setTag(circles.get(position).circle_id);
        // Skips reloading when the image view already holds this path, then records the path as
        // the tag for the next bind.
        if (!CommonUtils.isSameTag(holder.circleImage, path))
            ImageLoaderHelper.getInstance().displayImage(path, holder.circleImage,
                    R.drawable.default_circle_logo, false, null);
        holder.circleImage.setTag(path);

        return convertView;
    }
}
