/*
 * Expandable list adapter for circles grouped under names, with the circles for each name kept in
 * a map. setGroups swaps in both the name list and the map, then refreshes. A group named with the
 * independent label shows that label as it is; other names are put into an owner template and
 * shown as HTML. Child rows are bound like the plaza circle cards and send card and join-button
 * clicks to the fragment, with the circle as the view tag.
 */
package app.veltarix;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

class ExpandableCircleAdapter extends BaseExpandableListAdapter {
    private String checkText;
    private Context context;
    private String independentText;
    private String joinedText;
    private LayoutInflater inflater;
    private int itemWidth;
    private String ownerText;
    private List<String> groupNames;
    /**
     * getChildrenCount counts a name with no entry here as zero children, but getChild and
     * getChildView need the entry to exist.
     */
    private Map<String, List<FindCircleData>> childMap;
    final PlazaFragment owner;

    public ExpandableCircleAdapter(PlazaFragment plazaFragment, Context context) {
        this.owner = plazaFragment;
        this.context = context;
        this.joinedText = context.getResources().getString(R.string.lh_have_jion);
        this.checkText = context.getResources().getString(R.string.check);
        this.independentText = context.getResources().getString(R.string.independent_circle);
        this.ownerText = context.getResources().getString(R.string.owner_circle);
        this.inflater = LayoutInflater.from(context);
        // Three cards fit one screen width: the smaller screen side minus three margins, divided
        // by three; for example, (1080 − 3 × 12) / 3 = 348 pixels.
        this.itemWidth = ((App.instance.getMinScreenSize() - 3 * context.getResources().getDimensionPixelSize(R.dimen.image_item_margin)) / 3);
    }

    public Object getChild(int groupPosition, int childPosition) {
        String groupName = this.groupNames.get(groupPosition);
        // Both indices must be in range and the group's list must exist; nothing here checks
        // bounds.
        return (FindCircleData) ((List) this.childMap.get(groupName)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return 0L;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_child_circle_plaza, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.pic = ((ImageView) convertView.findViewById(R.id.item_child_circle_plaza_iv_pic));
            holder.vip = ((ImageView) convertView.findViewById(R.id.item_child_circle_plaza_iv_vip));
            holder.name = ((TextView) convertView.findViewById(R.id.item_child_circle_plaza_tv_circle_name));
            holder.userCount = ((TextView) convertView.findViewById(R.id.item_child_circle_plaza_tv_usercount));
            holder.description = ((TextView) convertView.findViewById(R.id.item_child_circle_plaza_tv_circle_des));
            holder.joinButton = ((TextView) convertView.findViewById(R.id.item_child_circle_plaza_tv_join));
            holder.content = convertView.findViewById(R.id.item_child_circle_plaza_ll_content);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        FindCircleData circle = slide(groupPosition, childPosition);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.pic.getLayoutParams();
        layoutParams.width = this.itemWidth;
        // The picture keeps a 2:1 ratio, so the 348 pixel example gives an image 174 pixels high.
        layoutParams.height = (this.itemWidth / 2);
        // The image is reloaded only when the tag differs from the logo URL, so a recycled row
        // showing the same logo is left alone.
        if (!CommonUtils.isSameTag(holder.pic, circle.cicle_logo))
            ImageLoaderHelper.getInstance().displayImage(circle.cicle_logo, holder.pic, R.drawable.default_circle_logo, true, null);
        holder.pic.setTag(circle.cicle_logo);
        // Reset because rows are recycled; only a permission above 1 shows the vip mark.
        holder.vip.setVisibility(View.GONE);
        if (circle.circle_permission > 1)
            holder.vip.setVisibility(View.VISIBLE);
        holder.name.setText(circle.circle_name);
        holder.description.setText(circle.circle_description);
        holder.userCount.setText(String.valueOf(circle.circle_num));
        // Joined circles get a plain label with no listener; for the others, the button carries
        // the circle and reports its clicks to the fragment.
        if (1 == circle.isJoin) {
            holder.joinButton.setText(this.joinedText);
            holder.joinButton.setBackgroundResource(R.drawable.small_bt_s);
            holder.joinButton.setOnClickListener(null);
        } else {
            holder.name.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.ic_lock), null, null, null);
            holder.joinButton.setText(this.checkText);
            holder.joinButton.setBackgroundResource(R.drawable.blue_s);
            holder.joinButton.setTag(circle);
            holder.joinButton.setOnClickListener(this.owner);
        }
        // This lock icon replaces the one set above for unjoined circles; only permission 1 shows
        // the open lock.
        if (circle.circle_permission == 1)
            holder.name.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.ic_unlock), null, null, null);
        else
            holder.name.setCompoundDrawablesWithIntrinsicBounds(this.context.getResources().getDrawable(R.drawable.ic_lock), null, null, null);
        holder.content.setTag(circle);
        holder.content.setOnClickListener(this.owner);
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        // Before the first setGroups there is no map, so every group reports zero children.
        if (this.childMap != null) {
            List<FindCircleData> children = slide(groupPosition);
            return children == null ? 0 : children.size();
        }
        return 0;
    }

    public Object getGroup(int groupPosition) {
        return null;
    }

    public int getGroupCount() {
        // Null until setGroups is called, which makes the list empty.
        if (this.groupNames == null)
            return 0;
        return this.groupNames.size();
    }

    public long getGroupId(int groupPosition) {
        return 0L;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_group_circle_plaza, null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.arrow = ((ImageView) convertView.findViewById(R.id.item_group_circle_plaza_iv_arrow));
            holder.name = ((TextView) convertView.findViewById(R.id.item_group_circle_plaza_tv_name));
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The arrow shows arrow_down while the group is expanded and arrow_up while it is
        // collapsed.
        holder.arrow.setImageResource(isExpanded ? R.drawable.arrow_down : R.drawable.arrow_up);
        String groupName = this.groupNames.get(groupPosition);
        // Only an exact match of the independent label is shown as it is; any other name goes
        // through String.format into the owner template and is rendered as HTML, so markup in the
        // template takes effect.
        if (this.independentText.equals(groupName))
            holder.name.setText(groupName);
        else
            holder.name.setText(Html.fromHtml(String.format(this.ownerText, groupName)));
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the caller's list and map themselves, not copies, so later changes to them show at the
     * next redraw.
     */
    public void setGroups(List<String> groups, Map<String, List<FindCircleData>> childMap) {
        this.groupNames = groups;
        this.childMap = childMap;
        notifyDataSetChanged();
    }

    /**
     * Finds a group's child list through its name; returns null when the map has no entry for that
     * name.
     */
    private List<FindCircleData> slide(int index) {
        return childMap.get(groupNames.get(index));
    }

    /**
     * Returns one child; throws when the group has no list or the child index is out of range.
     */
    private FindCircleData slide(int index1, int index2) {
        return (FindCircleData) ((List) childMap.get(groupNames.get(index1))).get(index2);
    }
}
