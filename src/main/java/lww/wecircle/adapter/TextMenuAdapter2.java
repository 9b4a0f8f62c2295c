/*
 * Lists text menu entries, one TextView per row showing the entry's name. Each name view is tagged
 * with its TextMenuMode and given the one shared click listener, so that listener finds the chosen
 * entry through getTag.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.TextMenuMode;

/**
 * 文字菜单列表adapter
 */
public class TextMenuAdapter2 extends BaseAdapter {
	private Context context;
	private List<TextMenuMode> menus;
	private LayoutInflater inflater;

	public TextMenuAdapter2(Context context, final List<TextMenuMode> menus, View.OnClickListener l) {
		this.menus = menus;
		this.context = context;
		inflater = LayoutInflater.from(context);
		onlyClick = l;
	}

	public TextMenuMode getMenu(int position) {
		return menus.get(position);
	}

	public int getCount() {
		// A null list counts as empty, so getView is not asked for any rows.
		return menus == null ? 0 : menus.size();
	}


	public Object getItem(int position) {
		return getMenu(position);
	}


	public long getItemId(int position) {
		return position;
	}


	public View getView(int position, View convertView, ViewGroup parent) {
		TextMenuViewHolder holder;
		if (convertView == null) {
			// Inflated only for new rows; recycled rows reuse the cached holder.
			convertView = inflater.inflate(R.layout.schoolinfoitem, null);
			holder = new TextMenuViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			holder = (TextMenuViewHolder) convertView.getTag();
		}
		holder.nameText.setText(menus.get(position).name);

		holder.nameText.setTag(menus.get(position));
		// The tag and listener are set again on every bind, since a recycled row may have shown
		// another entry.
		holder.nameText.setOnClickListener(onlyClick);
		return convertView;

	}

	View.OnClickListener onlyClick;


}
