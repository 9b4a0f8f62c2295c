/*
 * Feeds an ExpandableListView, with circle collections as groups and their circles as children.
 * Each child is a horizontally swipeable row that hides an action panel with set-top, move-to and
 * exit. Groups come from circles and children from circleItems at the same index. updateData
 * replaces both lists and stores each collection's child count in its tag, which getGroup shows as
 * "name(count)". Child action views are tagged with their CirGroupDataItem, so the caller's
 * listeners and the package listeners can read the circle back from the clicked view. A row's open
 * or closed state is kept as 1 or 0 in the tag of its move_ll handle and is reset to closed on
 * every bind.
 */
package lww.wecircle.adapter;

import android.app.Activity;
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
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.datamodel.Circollection;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * 我的圈子分组列表adapter
 *
 */
public class MyCirclesExpandableAdapter2 extends BaseExpandableListAdapter {
    /**
     * CircleManagerClickListener and CircleNewsClickListener2 read this field to start activities;
     * it is also the source of resources and the screen size.
     */
    Activity activity;
    /**
     * circleItems.get(i) holds the children of circles.get(i), so the two lists must stay aligned
     * by index.
     */
    List<Circollection> circles = null;
    List<List<CirGroupDataItem>> circleItems = null;
    private LayoutInflater inflater;
    /**
     * Pixel width of a row's main area; getChildView derives the widths of the action panel and
     * the handle from it.
     */
    private int itemWidth;
    private int imageWidth;
    private View.OnClickListener moveToListener;
    private View.OnClickListener setTopListener;
    private View.OnClickListener circleClickListener;
    private View.OnClickListener deleteGroupListener;
    private View.OnClickListener editNameListener;
    private View.OnClickListener exitListener;
    private int selectedPosition = -1;

    /**
     * Static, so every adapter instance shares it. getGroupView reads it only when it binds a
     * header, so a change shows only after the list rebinds, for example through
     * notifyDataSetChanged.
     */
    public static boolean editMode = false;

    /**
     * Unlike updateData, the constructor does not set the collections' tags to their child counts.
     */
    public MyCirclesExpandableAdapter2(Activity activity,
                                       List<Circollection> circles, List<List<CirGroupDataItem>> _circleItems, int itemWidth,
                                       View.OnClickListener moveToListener,
                                       View.OnClickListener setTopListener,
                                       View.OnClickListener circleClickListener,
                                       View.OnClickListener editNameListener,
                                       View.OnClickListener deleteGroupListener,
                                       View.OnClickListener exitListener
    ) {
        this.activity = activity;
        this.circles = circles;
        this.circleItems = _circleItems;
        inflater = LayoutInflater.from(activity);
        this.itemWidth = itemWidth;
        this.moveToListener = moveToListener;
        this.setTopListener = setTopListener;
        this.circleClickListener = circleClickListener;
        this.editNameListener = editNameListener;
        this.deleteGroupListener = deleteGroupListener;
        this.exitListener = exitListener;
        // Three images and three margins across the width from getMinScreenSize: with 1080 and a
        // 10 px margin, imageWidth is (1080 - 30) / 3 = 350 px.
        int screenWidth = ((App) activity.getApplication()).getMinScreenSize();
        int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.image_item_margin);
        imageWidth = (screenWidth - dimensionPixelSize * 3) / 3;
    }

    /**
     * Both lists are taken by reference. _circleItems needs at least as many entries as _circles,
     * or the loop throws IndexOutOfBoundsException.
     */
    public void updateData(List<Circollection> _circles, List<List<CirGroupDataItem>> _circleItems) {
        this.circles = _circles;
        this.circleItems = _circleItems;
        for (int i = 0; i < this.circles.size(); i++) {
            // A collection with 4 children gets tag 4, so its header reads "name(4)".
            this.circles.get(i).setTag(this.circleItems.get(i).size());
        }
        notifyDataSetChanged();
    }

    public Object getChild(int groupPosition, int childPosition) {
        return circleItems.get(groupPosition).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds or recycles one circle row. On first use it inflates the layout and caches its views;
     * on every call it rebinds texts, the image, tags, listeners and the swipe state from the item
     * at groupPosition/childPosition.
     */
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder2 holder;
        // Only new rows are inflated and given fixed widths; recycled rows keep the sizes set
        // here.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bigcir_childitem, null);
            holder = new ChildViewHolder2();
            holder.scrollView=(HorizontalScrollView)convertView.findViewById(R.id.hsv);
            holder.circleImage = (ImageView) convertView.findViewById(R.id.circle_image);
            holder.circleTitleText = (TextView)convertView.findViewById(R.id.circle_title);
            holder.groupImage=(ImageView)convertView.findViewById(R.id.cir_group);
            holder.tagText = (TextView) convertView.findViewById(R.id.cir_tag);
            holder.permissionText=(TextView)convertView.findViewById(R.id.circle_permission);
            holder.numText= (TextView) convertView.findViewById(R.id.circle_num);
            holder.descriptionText=(TextView)convertView.findViewById(R.id.circle_description);
            holder.actionLayout=convertView.findViewById(R.id.ll_action);
            holder.setTopText=(TextView)convertView.findViewById(R.id.set_to_topmenu);
            holder.moveToText=(TextView)convertView.findViewById(R.id.move_to);
            holder.writeTagText=(TextView)convertView.findViewById(R.id.write_tag);
            holder.authImage= (ImageView) convertView.findViewById(R.id.circle_image_auth);
            holder.showDynmImage=(ImageView)convertView.findViewById(R.id.is_showdynm_tag);
            holder.signImage=(ImageView)convertView.findViewById(R.id.iv_biaoshi_image);
            holder.unreadText=(TextView)convertView.findViewById(R.id.unread_num);
            holder.moveImage=(ImageView)convertView.findViewById(R.id.move);

            ((LinearLayout.LayoutParams) convertView.findViewById(R.id.mycir_fl).getLayoutParams()).width=itemWidth;
            ((LinearLayout.LayoutParams) convertView.findViewById(R.id.ll_action).getLayoutParams()).width=itemWidth*2/5;
            ((RelativeLayout.LayoutParams) convertView.findViewById(R.id.move_ll).getLayoutParams()).width=itemWidth/20;
            // Above, the main area takes itemWidth, the action panel 2/5 of it and the handle
            // 1/20, so itemWidth 1000 gives 400 and 50 px. The cover image gets imageWidth at a
            // 2:1 ratio, so 350 px wide means 175 px high.
            FrameLayout.LayoutParams imagePar = (FrameLayout.LayoutParams) holder.circleImage.getLayoutParams();
            imagePar.width = imageWidth;
            imagePar.height = imagePar.width / 2;

            // ExpandArrowClickListener and SwipeTouchListener2 get the holder back through this
            // tag.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder2) convertView.getTag();
        }

        final CirGroupDataItem item = circleItems.get(groupPosition).get(childPosition);
        String avatar = item.getBg_pic_url();
        // circleImage's tag holds the URL it last showed. If a recycled row already shows this
        // URL, the load is skipped, which is why the tag is updated right after.
        if(!CommonUtils.isSameTag(holder.circleImage,avatar)){
            ImageLoaderHelper.getInstance().displayImage(avatar, holder.circleImage, R.drawable.default_circle_logo, false,null);
        }
        holder.circleImage.setTag(avatar);
        holder.circleTitleText.setText(item.getCircle_name());
        // These tags let click handlers get the circle back from the clicked view.
        holder.circleTitleText.setTag(item);
        holder.groupImage.setTag(item);
        // Only type 3 circles show the group icon that opens the manager screen. Other rows clear
        // its listener so that a recycled row does not keep it.
        if(item.getType()==3){
            holder.groupImage.setVisibility(View.VISIBLE);
            holder.groupImage.setOnClickListener(managerClickListener);
        }else {
            holder.groupImage.setVisibility(View.GONE);
            holder.groupImage.setOnClickListener(null);
        }
        // A member count of 12 shows as "(12)".
        holder.numText.setText("("+item.getMember_count()+")");
        holder.descriptionText.setText(item.getCircle_description());
        // An is_show_index of 1 picks the "has" top-menu icon; any other value picks the "not"
        // icon.
        if (item.getIs_show_index()==1){
            holder.setTopText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.set_to_topmenu_has, 0, 0);
        }else{
            holder.setTopText.setCompoundDrawablesWithIntrinsicBounds(0,R.drawable.set_to_topmenu_not,0,0);
        }
        holder.actionLayout.setTag(item);
        // Each bind resets the row to closed (handle tag 0, scroll at 0, left arrow), so a
        // recycled row never shows the previous circle's open panel.
        convertView.findViewById(R.id.move_ll).setTag(0);
        holder.scrollView.smoothScrollTo(0, 0);
        ((ImageView)convertView.findViewById(R.id.move)).setImageResource(R.drawable.open_icon_l);
        holder.setTopText.setOnClickListener(setTopListener);
        holder.moveToText.setOnClickListener(moveToListener);
        holder.moveToText.setTag(item);
        // signImage carries the group index, not the item.
        holder.signImage.setTag(groupPosition);
        holder.setTopText.setTag(item);
        // The third action always reads as exit, in white, and goes to exitListener.
        holder.writeTagText.setText(R.string.exit_cir);
        holder.writeTagText.setTextColor(activity.getResources().getColor(R.color.white));
        holder.writeTagText.setOnClickListener(exitListener);
        holder.writeTagText.setTag(item);
        // Taps on the main area go to the caller's circleClickListener.
        convertView.findViewById(R.id.mycir_fl).setOnClickListener(circleClickListener);
        // Circle id "1" gets no action panel and no swipe or arrow listener, and its handle is
        // invisible but still takes up space. Any other circle opens by swiping or by tapping the
        // handle.
        if(!item.getCircle_id().equals("1")){
            holder.actionLayout.setVisibility(View.VISIBLE);
            ((View)holder.moveImage.getParent()).setVisibility(View.VISIBLE);
            // A new touch listener is made on each bind and tied to this row's holder.
            convertView.setOnTouchListener(new SwipeTouchListener2(holder));
            convertView.findViewById(R.id.move_ll).setOnClickListener(expandClickListener);
        }else{
            holder.actionLayout.setVisibility(View.GONE);
            ((View)holder.moveImage.getParent()).setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * These field initializers run before the constructor body. They still get this, since the
     * listeners read adapter.activity only when clicked, after the constructor has set it.
     */
    View.OnClickListener managerClickListener=new CircleManagerClickListener(this);

    /**
     * One listener serves all rows; each row's state lives in its handle's tag.
     */
    View.OnClickListener expandClickListener=new ExpandArrowClickListener();

    View.OnClickListener newsClickListener=new CircleNewsClickListener2(this);

    @Override
    public int getChildrenCount(int groupPosition) {
        // With no child lists at all it returns 0 and does not index into the empty list.
        return circleItems.size() <= 0 ? 0 : circleItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // A collection named "Friends" with tag 3 gives the header "Friends(3)".
        return new StringBuilder(circles.get(groupPosition).name).append("(").append(circles.get(groupPosition).getTag()).append(")").toString();
    }

    @Override
    public int getGroupCount() {
        return circles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder3 holder;
        // New header rows cache their three views in a GroupViewHolder3; recycled ones reuse it.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.mycircles_groupitem, null);
            holder = new GroupViewHolder3();

            holder.titleText = (TextView) convertView.findViewById(R.id.group_title);
            holder.editNameButton = (TextView) convertView.findViewById(R.id.edit_collection_name);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.delete_group);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder3) convertView.getTag();
        }

        holder.titleText.setText(getGroup(groupPosition).toString());

        // The rename and delete buttons carry the Circollection as their tag, so their listeners
        // know which group to act on.
        holder.editNameButton.setOnClickListener(editNameListener);
        holder.deleteButton.setOnClickListener(deleteGroupListener);
        holder.editNameButton.setTag(circles.get(groupPosition));
        holder.deleteButton.setTag(circles.get(groupPosition));
        // Headers whose text contains any of three fixed string resources lose the edit and delete
        // icons. The match uses contains, so the "(count)" suffix does not prevent it. Only the
        // icons change; the listeners and tags set above stay.
        if (holder.titleText.getText().toString().contains(activity.getResources().getString(R.string.spe_circollection))
                || holder.titleText.getText().toString().contains(activity.getResources().getString(R.string.not_circollection))
                || holder.titleText.getText().toString().contains(activity.getResources().getString(R.string.home_top))) {
            holder.editNameButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            holder.editNameButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.edit_collection_name, 0, 0, 0);
            holder.deleteButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.des_cir, 0, 0, 0);
        }
        DebugLog.logDebug("isExpanded----->", isExpanded);
        if (isExpanded) {
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_tag_show, 0, 0, 0);
        } else {
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.expand_tag_hold, 0, 0, 0);
        }
        // This is where the static editMode takes effect for each header.
        if (editMode) {
            holder.editNameButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.VISIBLE);
        } else {
            holder.editNameButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children are not selectable, so taps reach only the listeners set on their inner views
        // in getChildView.
        return false;
    }
}
