package lww.wecircle.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import lww.wecircle.R;
import lww.wecircle.datamodel.CircleGroupIdentity.ChildInfo;
import lww.wecircle.dialog.CircleActionDialog;
import lww.wecircle.utils.ImageLoaderHelper;

/**
 * The child circles a member joined, as a row of pictures with names; a tap opens the circle.
 */
public class ChildCircleAdapter extends RecyclerView.Adapter<ChildCircleAdapter.ChildHolder> {
	private final Activity activity;
	private ArrayList<ChildInfo> circles;

	public ChildCircleAdapter(Activity activity) {
		this.activity = activity;
	}

	public void setData(ArrayList<ChildInfo> circles) {
		this.circles = circles;
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		return circles == null ? 0 : circles.size();
	}

	@Override
	public ChildHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ChildHolder(LayoutInflater.from(activity).inflate(R.layout.item_circleuse_on, parent, false));
	}

	@Override
	public void onBindViewHolder(ChildHolder holder, int position) {
		final ChildInfo circle = circles.get(position);
		ImageLoaderHelper.getInstance().displayImage(circle.pic, holder.picView, R.drawable.default_circle_logo, true, null);
		holder.nameView.setText(circle.circle_name);
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CircleActionDialog(activity).openCircle(circle.is_in_circle, null, circle.circle_id,
						circle.circle_name, "0", 2);
			}
		});
	}

	static class ChildHolder extends RecyclerView.ViewHolder {
		final ImageView picView;
		final TextView nameView;

		ChildHolder(View itemView) {
			super(itemView);
			picView = (ImageView) itemView.findViewById(R.id.item_circleuse_iv_icon);
			nameView = (TextView) itemView.findViewById(R.id.item_circleuse_tv_name);
			itemView.findViewById(R.id.item_circleuse_tv_close).setVisibility(View.GONE);
			itemView.findViewById(R.id.item_circleuse_iv_new).setVisibility(View.GONE);
		}
	}
}
