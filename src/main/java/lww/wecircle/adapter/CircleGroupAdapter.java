/*
 * Turns a flat list of CirGroupDataItem entries into rows for a circle group list, picking each
 * row's layout from the item's own type: types 1 and 3 get a circle card with image, name,
 * description, member count and an action label, and type 2 gets an add button. Each row is
 * indented by the item's level times a fixed pixel step. The adapter-wide mode given to the
 * constructor decides whether the action label shows and, in mode 3, what it says and whether the
 * title takes the group manager listener. setGroups swaps both lists and redraws.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.MAXListview;

/**
 * Adapter for Circle GroupList
 */

public class CircleGroupAdapter extends CirGroupAdapter {
    /**
     * groups is the flat list the rows are drawn from; subGroups is only stored here and handed
     * back through getAllList.
     */
    private List<CirGroupDataItem> groups;
    private List<CirGroupDataItem> subGroups;

    /**
     * Width in pixels shared by circle images and the add button; rows use half of it as their
     * height.
     */
    private int imageSize;
    private int padding;
    private View.OnClickListener exitListener;
    private View.OnClickListener addListener;
    private LayoutInflater inflater;
    private View.OnClickListener clickListener;
    private String circleId;
    /**
     * Adapter-wide display mode, read by the second switch in getView. It is separate from each
     * item's view type, which getView keeps in a local variable of the same name.
     */
    private int type = 1;
    Activity activity;

    View.OnClickListener titleClickListener = new CirGroupManagerClickListener(this);

    public CircleGroupAdapter(Activity activity, MAXListview listView, String circleId,
                              List<CirGroupDataItem> groups, List<CirGroupDataItem> subGroups,
                              View.OnClickListener exitListener, View.OnClickListener addListener,
                              int type) {
        this.activity = activity;
        this.circleId = circleId;
        this.groups = groups;
        this.subGroups = subGroups;
        this.exitListener = exitListener;
        this.addListener = addListener;
        this.type = type;
        inflater = LayoutInflater.from(activity);
        padding = activity.getResources().getDimensionPixelSize(R.dimen.button_margin_size);

        App app = (App) activity.getApplication();
        // Multiplication binds first, so three margins come off the smaller screen side and the
        // rest is split in three: for a 1080 px side and a 12 px margin, (1080 - 36) / 3 = 348,
        // giving 348 x 174 image cells.
        imageSize = (app.getMinScreenSize() - activity.getResources()
                .getDimensionPixelSize(R.dimen.image_item_margin) * 3) / 3;

    }

    @Override
    public List<CirGroupDataItem> getVisibleList() {
        return groups;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Both lists are kept by reference, and notifyDataSetChanged makes the list view call getCount
     * and getView again.
     */
    public void setGroups(List<CirGroupDataItem> groups, List<CirGroupDataItem> subGroups) {
        this.groups = groups;
        this.subGroups = subGroups;
        notifyDataSetChanged();
    }

    @Override
    public List<CirGroupDataItem> getAllList() {
        return subGroups;
    }

    @Override
    public int getCount() {
        // groups must not be null here, since size() is called on it directly.
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are recycled per view type, so a row inflated for type 2 is only handed back for
        // type 2 items, which keeps the getTag casts in getView matching their holder class;
        // values must stay within 0 to 3 to fit getViewTypeCount.
        return groups.get(position).getType();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GroupViewHolder2 groupHolder = null;
        TextHolder textHolder = null;

        final int type = getItemViewType(position);
        switch (type) {
            case 1:
            case 3:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.selciritem, null);
                    groupHolder = new GroupViewHolder2(this);
                    groupHolder.imageView = (ImageView) convertView.findViewById(R.id.circle_image);// 圈子头像
                    groupHolder.titleView = (TextView) convertView.findViewById(R.id.circle_title);// 圈子名字
                    groupHolder.descriptionView = (TextView) convertView// 圈子描述信息
                            .findViewById(R.id.circle_description);
                    groupHolder.permissionView = (TextView) convertView
                            .findViewById(R.id.circle_permission);// 权限标识
                    groupHolder.memberCountView = (TextView) convertView.findViewById(R.id.circle_num);// 圈子成员个数标识
                    groupHolder.actionView = (TextView) convertView.findViewById(R.id.write_tag);// 加入圈子标识

                    // Sizing happens only when a row is inflated, because a recycled row keeps the
                    // width and height set here; the cast requires the image to sit in a
                    // FrameLayout.
                    FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) groupHolder.imageView
                            .getLayoutParams();

                    int w = imageSize;
                    int h = w / 2;
                    params.width = w;
                    params.height = h;

                    convertView.setTag(groupHolder);
                } else {
                    groupHolder = (GroupViewHolder2) convertView.getTag();
                }
                break;
            case 2:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.addview, null);
                    textHolder = new TextHolder(this);
                    textHolder.addView = (TextView) convertView.findViewById(R.id.add);

                    // Same sizing for the add button, whose parent must be a LinearLayout for this
                    // cast.
                    LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) textHolder.addView
                            .getLayoutParams();
                    int w = imageSize;
                    int h = w / 2;
                    params.width = w;
                    params.height = h;
                    convertView.setTag(textHolder);
                } else {
                    textHolder = (TextHolder) convertView.getTag();
                }
                break;
        }

        CirGroupDataItem group = groups.get(position);
        if (type == 1 || type == 3) {
            // The indent goes on the image's grandparent: left is level × padding, top and right
            // copy the title's padding, bottom copies that of the member count's parent; with a 10
            // px step, a level 2 item starts 20 px in.
            int level = group.getLevel();
            ((View) groupHolder.imageView.getParent().getParent()).setPadding(
                    padding * level, groupHolder.titleView.getPaddingTop(),
                    groupHolder.titleView.getPaddingRight(),
                    ((View) groupHolder.memberCountView.getParent()).getPaddingBottom());

            String url = group.getBg_pic_url();
            // Loading is skipped when the view's tag already matches the url, so rebinding the
            // same row does not restart the image; the tag set after the check records what is now
            // shown.
            if (!CommonUtils.isSameTag(groupHolder.imageView, url)) {
                ImageLoaderHelper
                        .getInstance()
                        .displayImage(url, groupHolder.imageView,
                                R.drawable.default_circle_logo, true, null);
            }
            groupHolder.imageView.setTag(url);
            groupHolder.titleView.setText(group.getCircle_name());
            groupHolder.descriptionView.setText(group.getCircle_description());
            groupHolder.memberCountView.setText("(" + group.getMember_count() + ")");
            groupHolder.permissionView.setVisibility(View.GONE);// 一律不显示权限标识

            // Label, color, listener and tag are reset on every bind so a recycled row does not
            // keep another item's state; mode 3 below may override them, and the tag carries the
            // bound item for the listener.
            groupHolder.actionView.setText(R.string.exit_cir);// 默认退出圈子
            groupHolder.actionView.setTextColor(activity.getResources().getColor(R.color.blue1));
            groupHolder.actionView.setOnClickListener(exitListener);
            groupHolder.actionView.setTag(group);// 该圈子

            switch (this.type) {
                case 1:
                    groupHolder.actionView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    groupHolder.actionView.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    groupHolder.actionView.setVisibility(View.VISIBLE);
                    // Only mode 3 adds the title marker icon and title listener, with the item in
                    // the title's tag.
                    groupHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.is_circleincircle_tag, 0);
                    groupHolder.titleView.setOnClickListener(titleClickListener);
                    groupHolder.titleView.setTag(group);

                    // Item type 1 keeps the exit label; item type 3 with is_in_circle 1 turns grey
                    // and loses its listener; any other case shows the rqadd text while
                    // exitListener stays attached, so a type 3 item with is_in_circle 0 ends with
                    // the rqadd label.
                    if (type == 1 || group.getIs_in_circle() == 1) {
                        if (type == 1) {// 退出圈子
                            groupHolder.actionView.setText(R.string.exit_cir);

                        } else if (type == 3) {
                            groupHolder.actionView.setText(R.string.lh_have_jion);
                            groupHolder.actionView.setTextColor(activity
                                    .getResources().getColor(R.color.lightgrey));
                            groupHolder.actionView.setOnClickListener(null);
                        }
                    } else {
                        groupHolder.actionView.setText(R.string.rqadd);
                    }
                    break;
                case 4:
                    groupHolder.actionView.setVisibility(View.GONE);
                    break;
            }

        } else if (type == 2) {// 添加
            // Add rows indent the button's parent by level × padding and keep the button's own
            // top, right and bottom padding.
            int level = group.getLevel();

            ((View) textHolder.addView.getParent()).setPadding(level * padding,
                    textHolder.addView.getPaddingTop(),
                    textHolder.addView.getPaddingRight(),
                    textHolder.addView.getPaddingBottom());

            textHolder.addView.setTag(group);
            textHolder.addView.setOnClickListener(addListener);
        }
        return convertView;
    }

}
