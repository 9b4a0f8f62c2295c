package lww.wecircle.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * Rows of found or recommended circles. The row carries rowClickListener and keeps its
 * FindCircleData on the circle_title view; the join text carries joinClickListener with the same
 * FindCircleData as tag, and reads "joined" with no listener once isJoin is 1. The list is kept by
 * reference; setItems swaps it and redraws.
 */
public class CircleListAdapter extends BaseAdapter {
	private Activity activity;
	private List<FindCircleData> circles;
	private View.OnClickListener joinClickListener;
	private View.OnClickListener rowClickListener;
	private LayoutInflater inflater;

	public CircleListAdapter(Activity activity, ListView listView, List<FindCircleData> circles,
			View.OnClickListener joinClickListener, View.OnClickListener rowClickListener) {
		this.activity = activity;
		this.circles = circles;
		this.joinClickListener = joinClickListener;
		this.rowClickListener = rowClickListener;
		this.inflater = LayoutInflater.from(activity);
	}

	public void setItems(List<FindCircleData> circles) {
		this.circles = circles;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return circles == null ? 0 : circles.size();
	}

	@Override
	public Object getItem(int position) {
		return circles.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RowHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.cirgroupitem, null);
			holder = new RowHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.circle_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.circle_title);
			holder.permissionView = (TextView) convertView.findViewById(R.id.circle_permission);
			holder.numView = (TextView) convertView.findViewById(R.id.circle_num);
			holder.joinView = (TextView) convertView.findViewById(R.id.do_circle);
			convertView.findViewById(R.id.remove).setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (RowHolder) convertView.getTag();
		}
		FindCircleData circle = circles.get(position);
		if (!CommonUtils.isSameTag(holder.image, circle.cicle_logo))
			ImageLoaderHelper.getInstance().displayImage(circle.cicle_logo, holder.image,
					R.drawable.default_circle_logo, true, null);
		holder.image.setTag(circle.cicle_logo);
		holder.titleView.setText(circle.circle_name);
		holder.titleView.setTag(circle);
		// Same icons as the circle group rows: 1 public, 4 private, else by confirmation.
		holder.permissionView.setCompoundDrawablesWithIntrinsicBounds(circle.circle_permission == 1
				? R.drawable.authority_public_logo : circle.circle_permission == 4
				? R.drawable.authority_private_logo : R.drawable.authority_conform_logo, 0, 0, 0);
		holder.numView.setText("(" + circle.circle_num + ")");
		holder.joinView.setTag(circle);
		if (circle.isJoin == 1) {
			holder.joinView.setText(R.string.lh_have_jion);
			holder.joinView.setOnClickListener(null);
		} else {
			holder.joinView.setText(R.string.add_one_ciecle);
			holder.joinView.setOnClickListener(joinClickListener);
		}
		convertView.setOnClickListener(rowClickListener);
		return convertView;
	}

	private static final class RowHolder {
		ImageView image;
		TextView titleView;
		TextView permissionView;
		TextView numView;
		TextView joinView;
	}
}
