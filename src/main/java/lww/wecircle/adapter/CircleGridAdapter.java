/*
 * Binds circledataItem entries to fc_griditem cells in a grid, each showing the circle's picture
 * and name. The cell size is computed once in the constructor from the app's minimum screen size.
 * New cells, and their logo views, are made half as tall as they are wide. A picture load is
 * skipped when the logo's tag already matches the item's picture, and every logo shares one click
 * listener. The item itself is stored on the name view's tag.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

public class CircleGridAdapter extends BaseAdapter {

	/** The Constant placeholder. */
	private static final ColorDrawable placeholder = new ColorDrawable(
			android.R.color.transparent);

	private ArrayList<circledataItem> items;
	private Context context;
	private LayoutInflater inflater;
	private GridView gridView;
	OnClickListener clickListener;

	private int itemSize;

	public CircleGridAdapter(Context context,
			ArrayList<circledataItem> items, GridView gridView,
			OnClickListener clicklistener) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.gridView = gridView;
		this.clickListener = clicklistener;
		// Three cells share the shorter screen side minus three margins: with a 1080-pixel side
		// and a 10-pixel margin, (1080 - 30) / 3 = 350. The context must be an Activity whose
		// application is an App, or the casts throw ClassCastException.
		itemSize = (((App) (((Activity) context).getApplication()))
				.getMinScreenSize() - context.getResources()
				.getDimensionPixelSize(R.dimen.image_item_margin) * 3) / 3;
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
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleGridHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fc_griditem, null);

			// Only newly inflated cells are sized here; recycled cells keep their size. A cell is
			// itemSize wide and itemSize / 2 tall, which is 350 by 175 in the example above.
			convertView.setLayoutParams(new AbsListView.LayoutParams(itemSize,
					itemSize / 2));

			holder = new CircleGridHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.cir_logo);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) holder.logo
					.getLayoutParams();

			param.width = itemSize;
			param.height = param.width / 2;

			holder.logo.setLayoutParams(param);

			convertView.setTag(holder);
		} else {
			holder = (CircleGridHolder) convertView.getTag();
		}
		circledataItem item = items.get(position);
		String logo = item.pic;
		if (!CommonUtils.isSameTag(holder.logo, logo)){
			ImageLoaderHelper.getInstance().displayImage(logo, holder.logo,
					R.drawable.default_circle_logo, true, null);
		}
		holder.logo.setTag(logo);
		holder.name.setText(item.circle_name);
		holder.logo.setOnClickListener(clickListener);
		holder.name.setTag(item);
		return convertView;
	}
}
