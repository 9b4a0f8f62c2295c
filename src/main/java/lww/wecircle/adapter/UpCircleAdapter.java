/*
 * Shows a list of circles, one row each with logo, name, join count and a selected or unselected
 * icon, backed by a list of UpCirListItem that setItems replaces. getView reuses a
 * CircleViewHolder2 kept in the row's tag, then binds the item at that position and, if a keyword
 * is set, highlights it in the name. The item is stored on the selection icon's tag, and the click
 * listener from the constructor goes on the circle image.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.UpCirListItem;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;

public class UpCircleAdapter extends BaseAdapter  {
	private Context context;
	private XListView listView;
	private LayoutInflater inflater;
	private String keyword;
	
	private View.OnClickListener clickListener;
	
	private ArrayList<UpCirListItem> items;
	
	public UpCircleAdapter(Context context, XListView xlv, 
			ArrayList<UpCirListItem> items, View.OnClickListener onClickListener) {
		this.items = items;
		this.context=context;
		this.listView=xlv;
		this.clickListener = onClickListener;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Does not refresh the list; the new keyword only applies to rows bound afterwards, for
	 * example after setItems.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void setItems(ArrayList<UpCirListItem> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items==null ? 0 : items.size();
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
		CircleViewHolder2 holder=null;
		
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.upcirlistitem, null);
			holder = new CircleViewHolder2(UpCircleAdapter.this);
			holder.selectIcon=(ImageView)convertView.findViewById(R.id.sel_iv);
			holder.circleImage=(ImageView)convertView.findViewById(R.id.circle_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.circle_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.content);
			
			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder2) convertView.getTag();
		}
		final UpCirListItem item=items.get(position);
		String url = item.pic;
	
	 // The logo is requested on every bind, with no tag check, and default_circle_logo as the
	 // placeholder.
	 ImageLoaderHelper.getInstance().displayImage(url,holder.circleImage,R.drawable.default_circle_logo, false,null);
		
		holder.title.setText(item.name);
		// Highlighting runs only when a keyword is set and is no longer than the title, so a
		// 3-character keyword is skipped for a 2-character name; 0xffff0000 is opaque red in ARGB.
		if(keyword != null && keyword.length() <= holder.title.getText().toString().length()){
			UiTools.highlightText(context, holder.title, keyword, 0xffff0000, 
					15, 0, false, null);
		}
		// seltag 0 means not selected; any other value shows the selected icon.
		if(item.seltag==0){
			holder.selectIcon.setImageResource(R.drawable.upcir_notsel);
		}else{
			holder.selectIcon.setImageResource(R.drawable.upcir_sel);
		}
		holder.selectIcon.setTag(item);
		holder.circleImage.setOnClickListener(clickListener);
		// The join count fills the placeholder of the hasaddcir_num resource.
		holder.content.setText(String.format(context.getResources()
				.getString(R.string.hasaddcir_num),item.join_count));
		
		
		return convertView;
	}
}
