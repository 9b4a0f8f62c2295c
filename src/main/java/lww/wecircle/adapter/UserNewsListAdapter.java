/*
 * Feeds a user's post timeline to an XListView: items of type 0 become a header row with name,
 * avatar and signature image, and the other types become post rows or an add-news entry. getView
 * first inflates or recycles a row for the item's type, caching its views in a holder stored as
 * the row tag. It then binds the item in a second switch on the same type. Click listeners come
 * from the caller and are attached to each row; setModel affects only whether the source circle is
 * shown.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserNewsListItem;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.FaceParser;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.utils.UiTools;
import lww.wecircle.view.XListView;

public class UserNewsListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<UserNewsListItem> items;
	private XListView listView;
	private String userId;
	/**
	 * Read only when deciding whether to hide the source-circle line; defaults to 0.
	 */
	private int model = 0;
	View.OnClickListener addNewsClickListener;
	View.OnClickListener headClickListener;
	View.OnClickListener detailClickListener;
	View.OnClickListener signatureClickListener;
	View.OnLongClickListener signatureLongClickListener;

	public UserNewsListAdapter(Context context, String userId,
			XListView listView, List<UserNewsListItem> items,
			View.OnClickListener signatureClickListener,
			View.OnLongClickListener signatureLongClickListener,
			View.OnClickListener addNewsClickListener,
			View.OnClickListener detailClickListener, View.OnClickListener headClickListener) {
		this.context = context;
		this.userId = userId;
		this.signatureClickListener = signatureClickListener;
		this.addNewsClickListener = addNewsClickListener;
		this.detailClickListener = detailClickListener;
		this.headClickListener = headClickListener;
		// Held by reference; setItems replaces the list and notifies the list view.
		this.items = items;
		this.signatureLongClickListener = signatureLongClickListener;

		inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	public void setModel(int model) {
		this.model = model;
	}

	public void setItems(List<UserNewsListItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public UserNewsListItem getNewsItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNewsItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// 头部、动态（有图/无图）和添加动态共4种类型
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		// Each item's type picks the row kind and must lie in 0..3 to match getViewTypeCount: 0 is
		// the header, 2 the add-news entry, and 1 and 3 are posts, with 3 laid out without a
		// picture.
		return items.get(position).type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserNewsViewHolder holder2 = null;
		UserNewsHeaderHolder holder3 = null;

		final int type = getItemViewType(position);

		// This first pass only creates or recovers the holder for the type; nothing in it reads
		// the item, so recycled rows skip it entirely.
		switch (type) {
		case 0:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.allnews_top, null);
				holder3 = new UserNewsHeaderHolder(this);
				holder3.signatureImage = (ImageView) convertView
						.findViewById(R.id.signnature_image);
				holder3.headImage = (ImageView) convertView
						.findViewById(R.id.head_image);
				holder3.nameText = (TextView) convertView
						.findViewById(R.id.name);
				holder3.managerLayout = (LinearLayout) convertView
						.findViewById(R.id.cmanager_ll);

				convertView.setTag(holder3);
			} else
				holder3 = (UserNewsHeaderHolder) convertView.getTag();
			break;
		case 1:
		case 2:
		case 3:
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.user_news_item, null);
				holder2 = new UserNewsViewHolder(this);
				holder2.newsImage = (ImageView) convertView
						.findViewById(R.id.news_image);
				holder2.detailLayout = (LinearLayout) convertView
						.findViewById(R.id.detail_ll);
				holder2.timeIcon = (ImageView) convertView
						.findViewById(R.id.time_iv);
				holder2.timeText = (TextView) convertView
						.findViewById(R.id.time);
				holder2.contentText = (TextView) convertView
						.findViewById(R.id.news_content);
				holder2.imagesNumText = (TextView) convertView
						.findViewById(R.id.news_images_num);
				holder2.fromText = (TextView) convertView
						.findViewById(R.id.from_circle);
				
				// 设置动态布局的大小
				LinearLayout.LayoutParams lp2=(LinearLayout.LayoutParams) holder2.newsImage.getLayoutParams();
				LinearLayout.LayoutParams lp3=(LinearLayout.LayoutParams)holder2.detailLayout.getLayoutParams();
				// 使图片成等宽、等高显示
				int imageSize = ((App) ((Activity) context).getApplication())
						.getMinScreenSize() / 5;
				lp2.width = imageSize;
				lp2.height = imageSize;
				lp3.height = imageSize;

				// Type 3 rows hide the picture and count at inflation; because rows are recycled
				// per view type, this holds for later binds of such rows too.
				if (type == 3) {
					holder2.newsImage.setVisibility(View.GONE);
					holder2.imagesNumText.setVisibility(View.GONE);
				} else {
					holder2.newsImage.setVisibility(View.VISIBLE);
					holder2.imagesNumText.setVisibility(View.VISIBLE);
				}
				convertView.setTag(holder2);
			} else
				holder2 = (UserNewsViewHolder) convertView.getTag();
			break;
		}

		// 绑定数据
		UserNewsListItem ni = items.get(position);
		DebugLog.logDebug("MyNewsListAdapter", "position=" + position);

		switch (type) {
		case 0:
			// The signature banner spans the shorter screen side at half that height, for example
			// 720 x 360.
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder3.signatureImage
					.getLayoutParams();
			int minScreenSize = ((App) ((Activity) context).getApplication())
					.getMinScreenSize();
			rlp.width = minScreenSize;
			rlp.height = rlp.width / 2;
			holder3.signatureImage.setLayoutParams(rlp);

			holder3.nameText.setText(ni.name);
			holder3.managerLayout.setVisibility(View.GONE);
			((View) holder3.signatureImage.getParent().getParent())
					.setBackgroundColor(context.getResources().getColor(
							R.color.lightgrey));
			holder3.headImage.setOnClickListener(headClickListener);
			// Images are requested only when isSameTag returns false; the URL tag set afterwards
			// is what the next comparison reads.
			if (!CommonUtils.isSameTag(holder3.headImage, ni.head_image_url)) {
				ImageLoaderHelper.getInstance().displayImage(ni.head_image_url,
						holder3.headImage, R.drawable.user60_60, true, null);
			}
			holder3.headImage.setTag(ni.head_image_url);
			holder3.signatureImage.setOnClickListener(signatureClickListener);
			holder3.signatureImage
					.setOnLongClickListener(signatureLongClickListener);
			if(!CommonUtils.isSameTag(holder3.signatureImage,ni.signnature_image_url))
				ImageLoaderHelper.getInstance().displayImage(ni.signnature_image_url, holder3.signatureImage,
						UiTools.randomDefaultBackground(), false, null);
			holder3.signatureImage.setTag(ni.signnature_image_url);
			break;
		// The add-news entry turns its picture into the add button wired to addNewsClickListener.
		// Its text views are made INVISIBLE rather than GONE, so they still take up their space.
		case 2:
			holder2.timeText.setText(ni.add_time);
			UiTools.highlightText(context, holder2.timeText, ni.add_time, -1,
					context.getResources()
							.getDimensionPixelSize(R.dimen.dem13sp),
					1, false, null);
			// With more than two items the entry uses the tag1 marker, otherwise tag3.
			holder2.timeIcon
					.setBackgroundResource(items.size() > 2 ? R.drawable.usernews_item_time_tag1
							: R.drawable.usernews_item_time_tag3);
			holder2.detailLayout.setBackgroundResource(context.getResources()
					.getColor(R.color.transparent));
			holder2.newsImage.setImageResource(R.drawable.add_news_s);
			holder2.newsImage.setOnClickListener(addNewsClickListener);
			holder2.newsImage.setVisibility(View.VISIBLE);
			holder2.contentText.setVisibility(View.INVISIBLE);
			holder2.imagesNumText.setVisibility(View.INVISIBLE);
			holder2.fromText.setVisibility(View.INVISIBLE);
			break;
		case 1:
		case 3:
			holder2.timeText.getPaint().setFakeBoldText(true);
			// A null add_time is passed as an empty string.
			TimeFormatter.setRelativeTime(context, holder2.timeText,
					ni.add_time != null ? ni.add_time : "",
					2);
			holder2.contentText.setText(FaceParser.getInstance().parse(context,
					ni.content, 2));
			holder2.fromText.setVisibility(View.VISIBLE);
			holder2.detailLayout.setTag(ni);
			holder2.detailLayout.setOnClickListener(detailClickListener);
			holder2.imagesNumText.setText(String.format(context.getResources()
					.getString(R.string.news_images_num), String
					.valueOf(ni.pic_count)));

			// The first picture is loaded only when new_pic is 1.
			if (ni.new_pic == 1) {
				if (!CommonUtils.isSameTag(holder2.newsImage, ni.first_pic)) {
					ImageLoaderHelper.getInstance().displayImage(ni.first_pic,
							holder2.newsImage, R.drawable.no_image_bg, true,
							null);
				}
				holder2.newsImage.setTag(ni.first_pic);
				DebugLog.logVerbose("UserNewsListAdapter", "ni.first_pic="
						+ ni.first_pic);
			}
			// The timeline marker depends on position, treating position 1 as the first post: a
			// lone post (two items in all) gets tag3, position 1 gets tag1, the last item tag4,
			// and anything between tag2. With five items, positions 1 to 4 get tag1, tag2, tag2,
			// tag4.
			if (position == 1 && items.size() == 2) {
				holder2.timeIcon
						.setBackgroundResource(R.drawable.usernews_item_time_tag3);
			} else {
				if (position == 1) {
					holder2.timeIcon
							.setBackgroundResource(R.drawable.usernews_item_time_tag1);
				} else if (position == items.size() - 1) {
					holder2.timeIcon
							.setBackgroundResource(R.drawable.usernews_item_time_tag4);
				} else {
					holder2.timeIcon
							.setBackgroundResource(R.drawable.usernews_item_time_tag2);
				}
			}
			
			// Circle id "1" hides the source line only when model is 1; a null circle name prints
			// as empty text.
			if (ni.circle_id.equals("1") && model == 1) {
				holder2.fromText.setVisibility(View.INVISIBLE);
			} else {
				holder2.fromText.setText(String.format(
						context.getString(R.string.come_from_circle),
						ni.circle_name != null ? ni.circle_name : ""));
			}
			holder2.detailLayout
					.setBackgroundResource(R.drawable.newslist_bg);
			break;
		default:
			break;
		}
		return convertView;
	}
}
