/*
 * Supplies the group editing screen's expandable list from the activity's shared groupList and
 * groupMap. The activity owns both collections, and the response handlers rewrite them before
 * calling notifyDataSetChanged. Group rows show the name, the circle count, a checkbox that drives
 * expand and collapse, and swipe buttons for rename and delete. Child rows show a circle's picture
 * and name, plus a move button that the activity handles.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.DelScrollView;

class GroupExpandableAdapter extends BaseExpandableListAdapter {
    final GroupEditActivity activity;

    GroupExpandableAdapter(GroupEditActivity activity) {
        this.activity = activity;
    }
    /**
     * Returns null, and every id method here returns 0. Rows are looked up by position in
     * groupList and groupMap instead.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = activity.inflater
                    .inflate(R.layout.item_group_child, null);
            holder = new ChildViewHolder();
            convertView.setTag(holder);
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.item_group_child_iv_pic);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.item_group_child_tv_name);
            holder.moveButton = (Button) convertView
                    .findViewById(R.id.item_group_child_btn_move);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The map lookup has no null check. It relies on getChildrenCount returning 0 for groups
        // without a map entry, so no child rows are requested for them.
        String gid = activity.groupList.get(groupPosition).groupId;
        final circledataItem item = activity.groupMap.get(gid)
                .get(childPosition);
        // Resizing the icon uses a 2:1 width-to-height ratio. For example, an itemWidth of 300
        // gives a 300 by 150 icon.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)holder.icon.getLayoutParams();
        params.width = activity.itemWidth;
        params.height = activity.itemWidth / 2;

        // The image load is skipped when CommonUtils.isSameTag matches holder.icon against
        // item.pic. This avoids reloading the same picture into a recycled row.
        if (!CommonUtils.isSameTag(holder.icon, item.pic)) {
            ImageLoaderHelper.getInstance()
                    .displayImage(item.pic, holder.icon,
                                  R.drawable.default_circle_logo, false, null);
        }
        holder.nameView.setText(item.circle_name);
        // The circle travels on the button's tag to the activity's click handler, which acts as
        // the single listener for all move buttons.
        holder.moveButton.setTag(item);
        holder.moveButton.setOnClickListener(activity);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String gid = activity.groupList.get(groupPosition).groupId;

        // A group with an empty circle_list never gets a map entry, so it reports 0 children here.
        if (activity.groupMap.containsKey(gid)) {
            return activity.groupMap.get(gid).size();
        }
        return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        return activity.groupList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = activity.inflater.inflate(R.layout.item_group,
                                             null);
            holder = new GroupViewHolder();
            convertView.setTag(holder);
            holder.checkBox = (CheckBox) convertView
                                  .findViewById(R.id.item_group_cb_expand);
            holder.nameView = (TextView) convertView
                                  .findViewById(R.id.item_group_tv_name);
            holder.countView = (TextView) convertView
                                   .findViewById(R.id.item_group_tv_count);
            holder.scrollView = (DelScrollView) convertView
                                    .findViewById(R.id.item_group_sv_item);
            holder.renameButton = (Button) convertView
                                      .findViewById(R.id.item_group_btn_rename);
            holder.deleteButton = (Button) convertView
                                      .findViewById(R.id.item_group_btn_del);
            holder.rowLayout = convertView
                                   .findViewById(R.id.item_group_ll_scroll_item);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The last group is the ungrouped one. Its rename and delete strip is hidden so it cannot
        // be changed.
        if (groupPosition == activity.groupList.size() - 1) {// 未分组不能被修改删除
            holder.rowLayout.setVisibility(View.GONE);
        } else {
            holder.rowLayout.setVisibility(View.VISIBLE);
        }
        final GroupItem group = activity.groupList.get(groupPosition);
        holder.deleteButton.setTag(group);
        // Both buttons get a new listener on every bind. Each listener holds this row's scroll
        // view so it can close the swipe.
        holder.deleteButton
                .setOnClickListener(new GroupRowClickListener(
                                            activity, holder.scrollView));
        holder.renameButton.setTag(group);
        holder.renameButton
                .setOnClickListener(new GroupRowClickListener(
                                            activity, holder.scrollView));

        List<circledataItem> children = activity.groupMap.get(group.groupId);
        // With no map entry the count shows 0. For example, a group holding two circles shows "2".
        holder.countView.setText(String.valueOf((children == null) ? 0
                                                : children.size()));

        holder.nameView.setText(group.groupName);
        // The old listener is removed before setChecked. Otherwise a recycled row's previous
        // listener would expand or collapse another group's position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isExpanded);
        // The new listener is attached only after the state is set, so binding alone never
        // triggers expand or collapse.
        holder.checkBox.setOnCheckedChangeListener(new GroupExpandListener(
                                                       activity, groupPosition));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
