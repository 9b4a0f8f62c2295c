/*
 * Shows circle collections as expandable groups, each holding its circles as children, with child
 * rows that scroll sideways to reveal an action strip. groups and children are parallel lists:
 * children.get(i) holds the circles of groups.get(i). setData replaces both and stores each
 * group's child count in its tag, which getGroup folds into the header title; setEditMode shows or
 * hides the header edit and delete buttons. Most taps go to listeners passed in by the activity,
 * which find their circle or collection through view tags set while binding, while the swipe and
 * expand handlers scroll the row in place.
 */
package lww.wecircle.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.MyCirclesListActivity;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.CommonUtils;

public class MyCirclesExpandableAdapter extends BaseExpandableListAdapter {
    List<Circollection> groups = null;
    List<List<circledataItem>> children = null;
    private LayoutInflater inflater;
    /**
     * Package-visible so the click listener classes can start activities from it.
     */
    MyCirclesListActivity activity;
    /**
     * Width from the caller that sizes each child row: the main frame takes all of it, the action
     * strip two fifths and the expand control a twentieth.
     */
    private int moveWidth;
    /**
     * Circle image width: a third of the smaller screen side after three image margins, e.g. (720
     * - 3*10)/3 = 230, with height half of that.
     */
    private int itemWidth;
    private int selectedGroup = -1;
    private boolean editMode = false;

    private View.OnClickListener circleFlClickListener;
    private View.OnClickListener setTopClickListener;
    private View.OnClickListener moveToClickListener;
    private View.OnClickListener editNameClickListener;
    private View.OnClickListener deleteGroupClickListener;
    /**
     * Shared listeners created once per adapter, each holding a reference back to it to reach the
     * activity.
     */
    View.OnClickListener newsClickListener = new CircleNewsClickListener(this);
    View.OnClickListener groupManagerClickListener = new GroupManagerClickListener(this);
    View.OnClickListener expandClickListener = new ExpandClickListener(this);

    public MyCirclesExpandableAdapter(MyCirclesListActivity act, List<Circollection> g,
                                      List<List<circledataItem>> c, int width,
                                      View.OnClickListener moveTo,
                                      View.OnClickListener setTop,
                                      View.OnClickListener fl,
                                      View.OnClickListener edit,
                                      View.OnClickListener delete) {
        activity = act;
        groups = g;
        children = c;
        inflater = LayoutInflater.from(act);
        moveWidth = width;
        moveToClickListener = moveTo;
        setTopClickListener = setTop;
        circleFlClickListener = fl;
        editNameClickListener = edit;
        deleteGroupClickListener = delete;
        // The activity's application must be App for this cast to succeed.
        itemWidth = (((App) act.getApplication())
                .getMinScreenSize() - act.getResources().getDimensionPixelSize(
                R.dimen.image_item_margin) * 3) / 3;
    }

    /**
     * children needs at least as many entries as groups, or get(i) throws
     * IndexOutOfBoundsException. Counts are stored before the redraw so headers show new totals,
     * e.g. a group with 3 circles is titled "name(3)".
     */
    public void setData(List<Circollection> g, List<List<circledataItem>> c) {
        groups = g;
        children = c;
        for (int i = 0; i < this.groups.size(); i++) {
            groups.get(i).setTag(children.get(i).size());
        }
        notifyDataSetChanged();
    }

    /**
     * Changing the mode redraws every header so edit and delete buttons appear or hide together.
     */
    public void setEditMode(boolean b) {
        editMode = b;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just their positions within the group.
        return childPosition;
    }


    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childHolder;
        // A new row is inflated and its views cached in a ChildViewHolder stored as the row's tag;
        // recycled rows reuse that holder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycircles_childitem, null);
            childHolder = new ChildViewHolder(this);
            childHolder.scrollView = (HorizontalScrollView) convertView
                    .findViewById(R.id.hsv);
            childHolder.circleImage = (ImageView) convertView.findViewById(R.id.circle_image);
            childHolder.circleTitleText = (TextView) convertView.findViewById(R.id.circle_title);
            childHolder.groupImage = (ImageView) convertView.findViewById(R.id.cir_group);
            childHolder.tagText = (TextView) convertView.findViewById(R.id.cir_tag);
            childHolder.permissionText = (TextView) convertView
                    .findViewById(R.id.circle_permission);
            childHolder.numText = (TextView) convertView.findViewById(R.id.circle_num);
            childHolder.descriptionText = (TextView) convertView
                    .findViewById(R.id.circle_description);
            childHolder.actionLayout = convertView.findViewById(R.id.ll_action);
            childHolder.setTopText = (TextView) convertView.findViewById(R.id.set_to_topmenu);
            childHolder.moveToText = (TextView) convertView.findViewById(R.id.move_to);
            childHolder.authImage = (ImageView) convertView.findViewById(R.id.circle_image_auth);
            childHolder.showDynmImage = (ImageView) convertView.findViewById(R.id.is_showdynm_tag);
            childHolder.signImage = (ImageView) convertView.findViewById(R.id.iv_biaoshi_image);
            childHolder.unreadText = (TextView) convertView.findViewById(R.id.unread_num);
            childHolder.moveImage = (ImageView) convertView.findViewById(R.id.move);
            View fl = convertView.findViewById(R.id.mycir_fl);
            LinearLayout.LayoutParams fllp = (LinearLayout.LayoutParams) fl
                    .getLayoutParams();
            // Sizes follow moveWidth, e.g. 1000 px gives a 1000 px main frame, a 400 px action
            // strip and a 50 px expand control; the action strip's width is how far the swipe and
            // expand handlers scroll to open the row.
            fllp.width = moveWidth;
            View ll = convertView
                    .findViewById(R.id.ll_action);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ll
                    .getLayoutParams();
            lp.width = moveWidth * 2 / 5;
            View rl = convertView
                    .findViewById(R.id.move_ll);
            RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) rl
                    .getLayoutParams();
            rllp.width = moveWidth / 20;

            // The circle image is itemWidth wide and half as tall.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) childHolder.circleImage.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = layoutParams.width / 2;
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }
        circledataItem circle = children.get(groupPosition).get(
                childPosition);
        String url = circle.pic;
        // Loading is skipped when isSameTag matches the view against url; the url is then stored
        // as tag for the next comparison. The boolean argument is false here for every circle.
        if (!CommonUtils.isSameTag(childHolder.circleImage, url)) {
            ImageLoaderHelper.getInstance().displayImage(url, childHolder.circleImage,
                    R.drawable.default_circle_logo, false, null);
        }
        childHolder.circleImage.setTag(url);
        childHolder.circleTitleText.setText(circle.circle_name);
        childHolder.circleTitleText.setTag(circle);

        // The group icon carries the circle for GroupManagerClickListener, which is attached only
        // when is_circleincircle is 1; otherwise the listener is cleared so a recycled row can't
        // trigger it.
        childHolder.groupImage.setTag(circle);
        if (circle.is_circleincircle == 1) {
            childHolder.groupImage.setVisibility(View.VISIBLE);
            childHolder.groupImage.setOnClickListener(groupManagerClickListener);
        } else {
            childHolder.groupImage.setVisibility(View.GONE);
            childHolder.groupImage.setOnClickListener(null);
        }

        // A level badge LV1 to LV6 is drawn right of the title; any other level clears it so a
        // recycled row keeps no old badge. circle_level must not be null.
        if (circle.circle_level.equals("LV1")) {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.lv1, 0);
        } else if (circle.circle_level.equals("LV2")) {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.lv2, 0);
        } else if (circle.circle_level.equals("LV3")) {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.lv3, 0);
        } else if (circle.circle_level.equals("LV4")) {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.lv4, 0);
        } else if (circle.circle_level.equals("LV5")) {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.lv5, 0);
        } else if (circle.circle_level.equals("LV6")) {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    R.drawable.lv6, 0);
        } else {
            childHolder.circleTitleText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        // property 1 shows the red "create" tag, 2 the blue "manage" tag, anything else an empty
        // one.
        if (circle.property == 1) {
            childHolder.tagText.setBackgroundResource(R.drawable.red_shape);
            childHolder.tagText.setText(R.string.mycir_create);
        } else if (circle.property == 2) {
            childHolder.tagText.setBackgroundResource(R.drawable.blue_shape);
            childHolder.tagText.setText(R.string.mycir_manage);
        } else {
            childHolder.tagText.setBackgroundResource(activity.getResources().getColor(R.color.transparent));
            childHolder.tagText.setText("");
        }
        // Permission 1 and 4 have their own icons; every other value falls back to the conform
        // icon.
        if (circle.circle_permission == 1) {
            childHolder.permissionText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_public_logo, 0, 0, 0);
        } else if (circle.circle_permission == 4) {
            childHolder.permissionText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_private_logo, 0, 0, 0);
        } else {
            childHolder.permissionText.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.authority_conform_logo, 0, 0, 0);
        }

        // The member count shows in parentheses, e.g. 12 becomes "(12)".
        childHolder.numText.setText("(" + circle.member_count + ")");
        childHolder.descriptionText.setText(circle.circle_description);

        if (circle.circle_auth == 1) {
            childHolder.authImage.setVisibility(View.VISIBLE);
        } else {
            childHolder.authImage.setVisibility(View.GONE);
        }

        int unreadnum = circle.unread_num;
        // Counts above 99 are capped in the text: 150 shows "99+", 7 shows "7", and 0 or less
        // hides the badge.
        String unread = unreadnum > 99 ? "99+" : "" + unreadnum;
        if (unreadnum > 0) {
            childHolder.unreadText.setText(unread);
            childHolder.unreadText.setVisibility(View.VISIBLE);
        } else {
            childHolder.unreadText.setVisibility(View.GONE);
        }
        if (circle.is_show_index == 1) {
            childHolder.setTopText.setCompoundDrawablesWithIntrinsicBounds(0,
                    R.drawable.set_to_topmenu_has, 0, 0);
        } else {
            childHolder.setTopText.setCompoundDrawablesWithIntrinsicBounds(
                    0, R.drawable.set_to_topmenu_not, 0, 0);
        }
        // The showdynm marker is hidden when is_showdynm_index is 1 and shown for any other value.
        if (circle.is_showdynm_index == 1) {
            childHolder.showDynmImage.setVisibility(View.GONE);
        } else {
            childHolder.showDynmImage.setVisibility(View.VISIBLE);
        }

        childHolder.actionLayout.setTag(circle);
        // Every bind resets the swipe state tag to 0, scrolls back to the start and shows the left
        // arrow, so a recycled row that was swiped open appears closed for its new circle.
        convertView.findViewById(R.id.move_ll).setTag(0);
        childHolder.scrollView.smoothScrollTo(0, 0);
        ((ImageView) convertView.findViewById(R.id.move))
                .setImageResource(R.drawable.open_icon_l);

        // The activity's listeners read the circle from the tags set here; signImage gets the
        // group position instead.
        childHolder.setTopText.setOnClickListener(setTopClickListener);
        childHolder.moveToText.setOnClickListener(moveToClickListener);
        childHolder.moveToText.setTag(circle);
        childHolder.signImage.setTag(groupPosition);
        childHolder.setTopText.setTag(circle);
        convertView.findViewById(R.id.mycir_fl).setOnClickListener(circleFlClickListener);

        // Only circles other than "1" get the action strip, the expand control and the swipe
        // handler; for circle "1" the strip is gone and the control's parent is invisible, keeping
        // its space.
        if (!circle.circle_id.equals("1")) {
            childHolder.actionLayout.setVisibility(View.VISIBLE);
            ((View) childHolder.moveImage.getParent()).setVisibility(View.VISIBLE);
            // A new SwipeTouchListener is created on each bind for this row's holder.
            convertView.setOnTouchListener(new SwipeTouchListener(this, childHolder));
            convertView.findViewById(R.id.move_ll).setOnClickListener(expandClickListener);
        } else {
            childHolder.actionLayout.setVisibility(View.GONE);
            ((View) childHolder.moveImage.getParent()).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty children list gives 0 for any group; otherwise the list at groupPosition must
        // exist.
        return children.size() <= 0 ? 0 : children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Header text is the collection name followed by the count setData stored in its tag, e.g.
        // "Friends(4)".
        return new StringBuilder(groups.get(groupPosition).name).append("(")
                .append(groups.get(groupPosition).getTag()).append(")").toString();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycircles_groupitem, null);
            groupViewHolder = new GroupViewHolder(this);
            groupViewHolder.titleView = (TextView) convertView.findViewById(R.id.group_title);
            groupViewHolder.editButton = (TextView) convertView.findViewById(R.id.edit_collection_name);
            groupViewHolder.deleteButton = (TextView) convertView.findViewById(R.id.delete_group);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        // The title comes from getGroup, so it includes the count.
        groupViewHolder.titleView.setText(getGroup(groupPosition).toString());

        groupViewHolder.editButton.setOnClickListener(editNameClickListener);
        groupViewHolder.deleteButton.setOnClickListener(deleteGroupClickListener);
        // Edit and delete buttons carry their collection so the activity's listeners know which
        // one to act on.
        groupViewHolder.editButton.setTag(groups.get(groupPosition));
        groupViewHolder.deleteButton.setTag(groups.get(groupPosition));

        //no edit or delete icons for the built-in groups
        if(groupViewHolder.titleView.getText().toString().contains(activity.getResources().getString(R.string.spe_circollection))||
                groupViewHolder.titleView.getText().toString().contains(activity.getResources().getString(R.string.not_circollection) ) ||
                groupViewHolder.titleView.getText().toString().contains(activity.getResources().getString(R.string.home_top) ) ) {
            // Built-in collections are recognised by their title containing one of three resource
            // strings, and their buttons lose their icons while others get edit and delete icons;
            // any collection whose name contains one of those strings is treated the same way.
            groupViewHolder.editButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            groupViewHolder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }else{// edit and delete icons for the other groups
            groupViewHolder.editButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_collection_name, 0, 0, 0);
            groupViewHolder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.delete_common, 0, 0, 0);
        }
        DebugLog.logDebug("isExpanded----->",isExpanded);
        // The header arrow follows the expanded state passed in by the list.
        if (isExpanded) {
            groupViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_tag_show, 0, 0, 0);
        } else {
            groupViewHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_tag_hold, 0, 0, 0);
        }

        // Buttons are visible only in edit mode; setEditMode redraws headers to apply it.
        if (editMode) {
            groupViewHolder.editButton.setVisibility(View.VISIBLE);
            groupViewHolder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.editButton.setVisibility(View.GONE);
            groupViewHolder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so the list's child click callback is not triggered for
        // them.
        return false;
    }
}
