/*
 * Lists BaseCirGroup entries by name, one text view per row. Each name view carries its
 * BaseCirGroup as its tag along with the shared click listener, so the listener finds the chosen
 * entry from the clicked view. A null list counts as empty.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.BaseCirGroup;

public class SchoolInfoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	View.OnClickListener clickListener;
	private List<BaseCirGroup> items;
	public SchoolInfoAdapter(Context context, List<BaseCirGroup> items, OnClickListener clickListener) {
		 this.items=items;
		 this.context=context;
		 inflater = LayoutInflater.from(context);
		 this.clickListener =clickListener;
	}
	/**
	 * Reads the list directly; a position outside 0 to size-1 throws IndexOutOfBoundsException.
	 */
	public BaseCirGroup getItemAt(int position){
		return items.get(position);
	}
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolInfoViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.schoolinfoitem, null);
			holder = new SchoolInfoViewHolder(this);
			holder.nameView = (TextView)convertView.findViewById(R.id.name); 
			convertView.setTag(holder);
		} else {
			holder = (SchoolInfoViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).name);
		holder.nameView.setTag(items.get(position));
		holder.nameView.setOnClickListener(clickListener);
		return convertView;
	}
}
