/*
 * Renders a tree of circle groups as a flat list. Each CirGroupDataItem's level sets its indent,
 * and its child count and expanded flag choose the expand icon. getView binds one row from the
 * items list, colours the title by selection and membership, and shows add, remove or agree/refuse
 * controls based on the item's state and permission flags. Title taps go to
 * GroupTitleClickListener, which reads the item from the title's tag. Icon, add, remove, agree and
 * refuse taps go to listeners supplied by the caller.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;

public class CircleGroupAdapter2 extends CirGroupAdapter{
	private LayoutInflater inflater;
	/**
	 * These rows are the ones counted by getCount and bound by getView, and this list is returned
	 * as the visible list.
	 */
	private ArrayList<CirGroupDataItem> items;
	/**
	 * Only returned by getAllList; getView never reads it.
	 */
	private ArrayList<CirGroupDataItem> extraItems;
	/**
	 * The row for this circle has its title drawn in blue1; null means no row is highlighted.
	 */
	private String selectedCircleId;
	private OnClickListener addClickListener;
	private OnClickListener removeClickListener;
	private OnClickListener agreeClickListener;
	private OnClickListener refuseClickListener; 
	private int  margin;
	/**
	 * Starts true; while false, the add and remove icons stay hidden on both approved and pending
	 * rows.
	 */
	private boolean editable=true;
	private XListView listView;
	Activity activity;
	@Override
	public List<CirGroupDataItem> getVisibleList() {
		return items;
	}
	/**
	 * Shared by every row's expand icon, and the icon's tag holds the row position, not the item.
	 * getView reads this field at bind time, so set it before rows are drawn.
	 */
	private OnClickListener imageClickListener; 
	public void setImageClickListener(OnClickListener l){
		imageClickListener = l;
	}
	@Override
	public List<CirGroupDataItem> getAllList() {
		return extraItems;
	}
	public CircleGroupAdapter2(Activity activity,
			XListView listView,
			String selectedCircleId,
			ArrayList<CirGroupDataItem> items,
			ArrayList<CirGroupDataItem> extraItems,
			OnClickListener addClickListener,
			OnClickListener removeClickListener,
			OnClickListener agreeClickListener,
			OnClickListener refuseClickListener) {
		this.activity = activity;
		this.listView = listView;
		this.selectedCircleId = selectedCircleId;
		this.items = items;
		this.extraItems = extraItems;
		this.inflater = LayoutInflater.from(activity);
		this.addClickListener = addClickListener;
		this.removeClickListener = removeClickListener;
		this.agreeClickListener =agreeClickListener; 
		this.refuseClickListener = refuseClickListener;
		// The indent step is half the button margin dimension, e.g. a 20px dimension gives a 10px
		// step.
		margin =activity.getResources().getDimensionPixelSize(R.dimen.button_margin_size)/2; 
	}
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupViewHolder4 holder = null;
		if (null == convertView) {
			holder = new GroupViewHolder4();
			convertView = inflater.inflate(R.layout.circlegroupitem, null);
			holder.titleView = (TextView)convertView.findViewById(R.id.group_title);
			holder.membersNumView = (TextView)convertView.findViewById(R.id.members_num);
			holder.titleImage = (ImageView)convertView.findViewById(R.id.group_title_image);
			holder.addImage = (ImageView)convertView.findViewById(R.id.add_cir);
			holder.removeImage = (ImageView)convertView.findViewById(R.id.remove_cir);
			holder.actionLayout = (LinearLayout)convertView.findViewById(R.id.action_ll);
			holder.agreeView = (TextView) convertView.findViewById(R.id.agree);
			holder.refuseView = (TextView) convertView.findViewById(R.id.refuse);
			holder.lineView=  convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder4) convertView.getTag();
		}
		//根据元素的级别
        CirGroupDataItem item = items.get(position);
        int level = item.getLevel();
        // Left padding grows by one step per level, starting at one step, so with a 10px step
        // level 0 gets 10px and level 2 gets 30px. Top, right and bottom padding are copied from
        // titleView.
        holder.titleImage.setPadding(margin*(level+1), holder.titleView.getPaddingTop(), holder.titleView.getPaddingRight(),  holder.titleView.getPaddingBottom());
        RelativeLayout.LayoutParams p =(RelativeLayout.LayoutParams) holder.lineView.getLayoutParams();
        // The divider narrows by the same indent, e.g. a 1080px minimum screen size at level 2
        // with a 10px step gives 1050px.
        p.width =((App)this.activity.getApplication()).getMinScreenSize()-margin*(level+1);
         
		// Parents show their child count after the name, e.g. "Design(3)".
		if(item.getChildren()>0)
			holder.titleView.setText(new StringBuffer(item.getCircle_name()).append("(").append(item.getChildren()).append(")").toString());
		else 
			holder.titleView.setText(item.getCircle_name());
		
		holder.membersNumView.setText(String.valueOf(item.getMember_count()));
		// Collapsed parents, expanded parents and leaves each get a distinct icon, and every case
		// sets one, so a recycled row never keeps the previous icon.
		if(item.getChildren()>0&&!item.isExpanded())
			holder.titleImage.setImageResource(R.drawable.expand_tag_hold);
		else if(item.getChildren()>0&&item.isExpanded()){
			holder.titleImage.setImageResource(R.drawable.expand_tag_show);
		}else if (item.getChildren()<=0) {
			holder.titleImage.setImageResource(R.drawable.biaoshi_image);
		}
		holder.titleImage.setOnClickListener(imageClickListener);
		holder.titleImage.setTag(position);
		//小组适配器的Item点击事件
		holder.titleView.setOnClickListener(titleClickListener);	
		holder.titleView.setTag(item);
		// Selection wins over membership: the selected circle is blue1 even when is_in_circle is
		// 2.
		if(selectedCircleId!=null&&selectedCircleId.equals(item.getCircle_id()))
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.blue1));
		else if(item.getIs_in_circle()==2){
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.lightblack));
		}else {
			holder.titleView.setTextColor(activity.getResources().getColor(R.color.Black));
		}
		 
		holder.addImage.setTag(item);
		// Listeners are cleared whenever a control is hidden, because convertView rows are reused
		// and would otherwise keep the previous item's handler.
		if(item.getState()==1){//已经申请通过
			holder.actionLayout.setVisibility(View.GONE);
			if(item.getCan_add()==1&&editable){
				holder.addImage.setVisibility(View.VISIBLE);
				holder.addImage.setOnClickListener(addClickListener);
			}else {
				holder.addImage.setVisibility(View.INVISIBLE);
				holder.addImage.setOnClickListener(null);
			}
			if(item.getCan_remove()==1&&editable){
				holder.removeImage.setVisibility(View.VISIBLE);
				holder.removeImage.setOnClickListener(removeClickListener);
			}else {
				holder.removeImage.setVisibility(View.INVISIBLE);
				holder.removeImage.setOnClickListener(null);
			}
		}else {//用户申请了,等待邀请或者审核
			// Pending rows replace the title set above with the name plus the waiting string, and
			// only that suffix is highlighted in blue.
			String waitStr = activity.getResources().getString(R.string.waiting_cinfirm);
			holder.titleView.setText(item.getCircle_name() + waitStr);
			UiTools.highlightText(activity, holder.titleView, waitStr, activity.getResources().getColor(R.color.blue), -1, -1,false,null);
			holder.addImage.setVisibility(View.INVISIBLE);
			holder.addImage.setOnClickListener(null);
			// A pending row shows either remove or the agree/refuse pair, never both. Agree/refuse
			// appear only when removal is not allowed and can_agree is 1.
			if(item.getCan_remove()==1&&editable){ //取消邀请：可删除
				holder.actionLayout.setVisibility(View.GONE);
				holder.removeImage.setVisibility(View.VISIBLE);
				holder.removeImage.setOnClickListener(removeClickListener);
			}else{
				holder.removeImage.setVisibility(View.INVISIBLE);
				holder.removeImage.setOnClickListener(null);
				if(item.getCan_agree()==1){//同意加入圈子：可同意并且不可删除
					holder.actionLayout.setVisibility(View.VISIBLE);
					holder.agreeView.setOnClickListener(agreeClickListener);
					holder.refuseView.setOnClickListener(refuseClickListener);
				}else{
					holder.actionLayout.setVisibility(View.GONE);
				}
			}
		} 
		return convertView;
	}
	/**
	 * Field initializers run before the constructor body, so activity is still null when this
	 * listener is built. The listener reads owner.activity only on click, by which time it is set.
	 */
	View.OnClickListener titleClickListener = new GroupTitleClickListener(this);
}
