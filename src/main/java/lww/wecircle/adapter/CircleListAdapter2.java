/*
 * Binds a list of circle items into rows of the mycirclelistitem layout. Recycled rows are reused
 * through a CircleViewHolder kept as each row's tag. The owner supplies the list and an index-icon
 * click listener, then calls updateCircles whenever the list or the chosen type changes, which
 * rebuilds the group label text and redraws.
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

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.UiTools;

public class CircleListAdapter2 extends BaseAdapter {
	Context context;
	List<circledataItem> circles = null;

	private LayoutInflater inflater;
	private View.OnClickListener indexClickListener;
	private String groupNameText;
	/**
	 * Circle image width in pixels, computed once as a third of the smaller screen side after
	 * three image margins, e.g. (1080 - 3*12)/3 = 348; images are drawn at half that height.
	 */
	private int itemWidth;

	public CircleListAdapter2(Context ctx, List<circledataItem> l,
			View.OnClickListener i) {
		context = ctx;
		circles = l;
		indexClickListener = i;
		inflater = LayoutInflater.from(ctx);
		groupNameText = ctx.getResources().getString(R.string.all);
		// The context must be an Activity whose application is App, or these casts throw
		// ClassCastException.
		itemWidth = (((App) ((Activity) ctx).getApplication())
				.getMinScreenSize() - ctx.getResources().getDimensionPixelSize(
				R.dimen.image_item_margin) * 3) / 3;
	}

	/**
	 * When type equals the "all" string the label shows numAll; otherwise it shows the list size
	 * less one, e.g. type "Work" with 5 entries gives "Work(4)". type must not be null.
	 */
	public void updateCircles(List<circledataItem> l, String type, int numAll) {
		circles = l;
		if (type.equals(context.getResources().getString(R.string.all))) {
			groupNameText = type + "(" + numAll + ")";
		} else {
			groupNameText = type + "(" + (l.size() - 1) + ")";
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return circles == null ? 0 : circles.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CircleViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mycirclelistitem, null);
			holder = new CircleViewHolder(this);
			holder.circleImage = (ImageView) convertView
					.findViewById(R.id.circle_image);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.circle_title);
			holder.numView = (TextView) convertView
					.findViewById(R.id.circle_num);
			holder.descView = (TextView) convertView.findViewById(R.id.desc);
			holder.unreadView = (TextView) convertView
					.findViewById(R.id.unread_num);
			holder.groupNameView = (TextView) convertView
					.findViewById(R.id.group_name);
			holder.indexIcon = (ImageView) convertView
					.findViewById(R.id.is_show_index);

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.circleImage.getLayoutParams();
			layoutParams.width = itemWidth;
			layoutParams.height = layoutParams.width / 2;

			convertView.setTag(holder);
		} else {
			holder = (CircleViewHolder) convertView.getTag();
		}
		final circledataItem circle = circles.get(position);
		String url = circle.pic;

		// The image is loaded only when isSameTag doesn't match the view against url; the tag is
		// then set to url so later binds of the same circle can skip reloading.
		if (!CommonUtils.isSameTag(holder.circleImage, url)) {
			ImageLoaderHelper.getInstance().displayImage(url, holder.circleImage,
					R.drawable.default_circle_logo, !circle.circle_id.equals("1"), null);
		}
		holder.circleImage.setTag(url);

		//subcircle name label
		if (!circle.circle_id.equals("1") && circle.circle_id.equals(circle.root_circle_id)) {
			holder.titleView.setText(context.getResources().getString(
					R.string.cir_group_tag) + circle.circle_name);
			UiTools.highlightText(context, holder.titleView, context.getResources().
							getString(R.string.cir_group_tag), context.getResources().getColor(R.color.blue1),
					-1, -1, false, null
			);
		} else {
			holder.titleView.setText(circle.circle_name);
		}
		// Only the row whose circle_id is "1" shows the group label and hides the index icon; on
		// other rows the icon's drawable follows is_show_index.
		holder.groupNameView.setVisibility(circle.circle_id.equals("1") ? View.VISIBLE : View.GONE);
		holder.groupNameView.setText(groupNameText);
		holder.groupNameView.setOnClickListener(null);
		//index
		holder.indexIcon.setVisibility(circle.circle_id.equals("1") ? View.GONE : View.VISIBLE);
		holder.indexIcon.setImageResource((circle.is_show_index == 1)
				? R.drawable.atten_hight : R.drawable.atten_normal);
		holder.indexIcon.setOnClickListener(indexClickListener);
		// The icon carries its circle as tag so indexClickListener can tell which row was tapped.
		holder.indexIcon.setTag(circle);

		holder.numView.setText(String.valueOf(circle.member_count));
		holder.descView.setText(FaceParser.getInstance().parse(
				context, circle.last_news, 3));

		holder.unreadView.setVisibility( circle.unread_num > 0 ? View.VISIBLE : View.GONE);
		holder.unreadView.setText(String.valueOf(circle.unread_num));

		holder.titleView.setTag(circle);

		return convertView;
	}
}
