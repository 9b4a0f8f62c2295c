/*
 * Single-selection circle list whose rows look like CircleListAdapter3's, with write_tag's
 * background marking the selected circle. selectedMap maps circle_id to a flag and is shared with
 * CircleItemClickListener. Each row's listener clears every flag, sets its own circle to true and
 * asks for a redraw. getView then paints ass_seled or ass_nom and copies the selected id into
 * selectedId.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.XListView;

/**
 * 圈子列表适配器（单选）
 */
public class MyCircleListAdapter extends BaseAdapter {


	private ArrayList<circledataItem> items;
	private LayoutInflater inflater;
	private Context context;
	private XListView listView;
	private int itemWidth;
	private String keyword;
	/**
	 * Package-visible so CircleItemClickListener can rewrite it. It has entries only for circles
	 * that have been bound or clicked, and after a click exactly one of them is true.
	 */
	HashMap<String, Boolean> selectedMap = new HashMap<String, Boolean>();
	/**
	 * Assigned only in getView when a row whose flag is true is bound. Until then it keeps its
	 * previous value, empty at first.
	 */
	public String selectedId="";

	public MyCircleListAdapter(Context context, XListView lvCircleList,
			ArrayList<circledataItem> items) {
		this.items = items;
		this.context = context;
		this.listView = lvCircleList;

		// 图片区域宽度
		itemWidth = (((App) ((Activity) context).getApplication())
				.getMinScreenSize() - context.getResources()
				.getDimensionPixelSize(R.dimen.image_item_margin) * 3) / 3;
		inflater = LayoutInflater.from(context);

	}

	/**
	 * 设置搜索关键字
	 *
	 * @param keyword
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setItems(ArrayList<circledataItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		MyCircleHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selmyciritem, null);
			holder = new MyCircleHolder(MyCircleListAdapter.this);
			holder.circleImage = (ImageView) convertView
					.findViewById(R.id.circle_image);
			holder.circleTitle = (TextView) convertView
					.findViewById(R.id.circle_title);
			holder.circlePermission = (TextView) convertView
					.findViewById(R.id.circle_permission);
			holder.circleNum = (TextView) convertView
					.findViewById(R.id.circle_num);
			// 设置圈子图片大小
			FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) holder.circleImage
					.getLayoutParams();
			lp2.width = itemWidth;
			lp2.height = lp2.width / 2;
			convertView.setTag(holder);
		} else {
			holder = (MyCircleHolder) convertView.getTag();
		}

		// Looked up from the current convertView on every bind rather than only at inflation.
		holder.writeTag = (TextView) convertView.findViewById(R.id.write_tag);

		final circledataItem item = items.get(i);
		String pic = item.pic;
		if (!CommonUtils.isSameTag(holder.circleImage, pic)) {//减少不必要的图片加载
			ImageLoaderHelper.getInstance().displayImage(pic,
					holder.circleImage, R.drawable.default_circle_logo, true, null);
		}
		holder.circleImage.setTag(pic);
		holder.circleTitle.setText(item.circle_name);
 if(item.circle_permission==1){//公开
		holder.circlePermission.setCompoundDrawablesWithIntrinsicBounds(
				R.drawable.authority_public_logo, 0, 0, 0);
		
		}else if(item.circle_permission==4){//私密
			holder.circlePermission.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.authority_private_logo, 0, 0, 0);
			
			}else{//审核
				holder.circlePermission.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.authority_conform_logo, 0, 0, 0);
				
				}
		holder.circleNum.setText(String.format("(%d)", item.member_count));

		((View) holder.circleImage.getParent()).setTag(item);

		((View) holder.circleImage.getParent().getParent())
				.setOnClickListener(new CircleItemClickListener(MyCircleListAdapter.this,item));//每条圈子点击事件
boolean bIsSel=false;
// An id never bound before has no entry, and unboxing that null would throw, so the guard leaves
// bIsSel false.
if(selectedMap.get(item.circle_id)!=null)
	bIsSel=selectedMap.get(item.circle_id);
if(bIsSel){
	selectedId=item.circle_id;
}else{
	// Recording unselected ids as false gives every bound circle an entry, which the click
	// listener's reset loop then covers.
	selectedMap.put(item.circle_id, bIsSel);
}
		// Set on each bind because recycled rows may still show another circle's marker.
		holder.writeTag.setBackgroundResource( bIsSel?R.drawable.ass_seled:R.drawable.ass_nom);

		return convertView;
	}

}
