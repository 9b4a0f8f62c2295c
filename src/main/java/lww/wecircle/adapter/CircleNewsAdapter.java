package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * The news circles list. A tap opens the circle's news for a member (request 101), otherwise the
 * circle's data page.
 */
public class CircleNewsAdapter extends BaseAdapter {
	private final Activity activity;
	private List<circledataItem> items;

	public CircleNewsAdapter(Activity activity, List<circledataItem> items) {
		this.activity = activity;
		this.items = items;
	}

	public void setData(List<circledataItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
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
		if (convertView == null) {
			convertView = View.inflate(activity, R.layout.selciritem, null);
			convertView.findViewById(R.id.circle_permission).setVisibility(View.GONE);
			convertView.findViewById(R.id.write_tag).setVisibility(View.GONE);
		}
		final circledataItem item = items.get(position);
		ImageLoaderHelper.getInstance().displayImage(item.pic, (ImageView) convertView.findViewById(R.id.circle_image),
				R.drawable.default_circle_logo, true, null);
		((TextView) convertView.findViewById(R.id.circle_title)).setText(item.circle_name);
		((TextView) convertView.findViewById(R.id.circle_description)).setText(item.circle_description);
		((TextView) convertView.findViewById(R.id.circle_num)).setText(String.format("(%d)", item.member_count));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (item.is_in_circle == 1) {
					Intent intent = new Intent(activity, CircleNewsActivity.class);
					intent.putExtra("circle_id", item.circle_id);
					intent.putExtra("titlename", item.circle_name);
					intent.putExtra("root_circle_id", "0");
					intent.putExtra("model", 2);
					activity.startActivityForResult(intent, 101);
				} else {
					Intent intent = new Intent(activity, CircleDataActivity.class);
					intent.putExtra("circleId", item.circle_id);
					activity.startActivity(intent);
				}
			}
		});
		return convertView;
	}
}
