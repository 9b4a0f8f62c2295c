/*
 * Binds a list of LandMineData posts to feed rows inside an XListView. getView inflates one row
 * layout for both view types and caches its child views in a FeedViewHolder stored as the row's
 * tag. It sizes the picture grid from the picture count of the post that first filled the row. On
 * every call it then rebinds text, images and the caller's click listeners, putting the post
 * itself into view tags so the listeners can read it back. Clicks on the header area or body text
 * open NewsDetailActivity through openDetail.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import app.elvoto.activity.NewsDetailActivity;
import app.elvoto.activity.LookLargeImageActivity;
import lww.wecircle.datamodel.LandMineData;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.utils.CommonUtils;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.utils.TimeFormatter;
import lww.wecircle.view.AnyClickableSpanTextView;
import lww.wecircle.view.BaseTextView;
import lww.wecircle.view.CollapsibleTextView;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.XListView;
import lww.wecircle.view.mImageView;

public class LandMineListAdapter extends BaseAdapter implements
		AbsListView.OnScrollListener {

	Activity activity;
	private LayoutInflater inflater;
	/**
	 * Held by reference; setItems swaps in a whole new list and notifies the list view, so the
	 * caller owns the list contents.
	 */
	private List<LandMineData> items;
	private XListView listView;
	View.OnLongClickListener longClickListener;
	View.OnClickListener praiseClickListener;
	View.OnClickListener circleClickListener;
	View.OnClickListener locationClickListener;
	View.OnClickListener commentClickListener;
	/**
	 * Width given to the picture grid, computed once in the constructor from the shorter screen
	 * side.
	 */
	private int imageWidth;
	/**
	 * Decides which rows get the long-click listener on their header: 1 attaches it to every row,
	 * any other value only to the signed-in user's own posts.
	 */
	private int mode = 0;

	public LandMineListAdapter(Activity activity, XListView listView,
			List<LandMineData> items, View.OnLongClickListener longClickListener,
			View.OnClickListener praiseClickListener,
			View.OnClickListener circleClickListener,
			View.OnClickListener locationClickListener,
			View.OnClickListener commentClickListener, int mode) {
		this.activity = activity;

		this.items = items;

		inflater = LayoutInflater.from(activity);
		this.listView = listView;
		this.longClickListener = longClickListener;
		this.praiseClickListener = praiseClickListener;
		this.circleClickListener = circleClickListener;
		this.locationClickListener = locationClickListener;
		this.commentClickListener = commentClickListener;
		this.mode = mode;
		// Division binds before subtraction, so only half the head size is taken off: with a 720
		// px short side and a 100 px head size this gives 720 - 50 = 670.
		this.imageWidth = ((App) activity.getApplication()).getMinScreenSize()
				- activity.getResources().getDimensionPixelSize(
						R.dimen.review_head_size) / 2;
		// Universal Image Loader's PauseOnScrollListener with pauseOnScroll false and pauseOnFling
		// true keeps loading during slow scrolls and pauses it only while the list flings; setting
		// it replaces any scroll listener the list had.
		this.listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
	}

	public LandMineData getNews(int position) {
		return items.get(position);
	}

	public void setItems(List<LandMineData> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getNews(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so a row's id changes when items are inserted or removed above
		// it.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// getItemViewType returns each post's own type, so every LandMineData type must be 0 or 1
		// to stay inside this count, as the list's view recycling requires.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LandMineData data = items.get(position);
		FeedViewHolder holder2 = null;
		int type = getItemViewType(position);

		switch (type) {
		case 0:
		case 1:
			// A fresh row is inflated only when nothing is offered for recycling; otherwise the
			// holder saved in the tag is reused and all of this setup is skipped.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.allnewsitem2, null);
				holder2 = new FeedViewHolder();

				holder2.avatarImage = (ImageView) convertView
						.findViewById(R.id.head);
				holder2.pictureImage = (mImageView) convertView
						.findViewById(R.id.news_image_one);
				holder2.nickText = (TextView) convertView
						.findViewById(R.id.chat);
				holder2.dateText = (TextView) convertView
						.findViewById(R.id.nname);
				holder2.contentText = (CollapsibleTextView) convertView
						.findViewById(R.id.content);
				holder2.pictureLayout = (RelativeLayout) convertView
						.findViewById(R.id.link_rl);
				holder2.likeList = (MAXListview) convertView
						.findViewById(R.id.grid_news_image);
				holder2.genderImage = (ImageView) convertView
						.findViewById(R.id.set_top_image);
				holder2.levelImage = (ImageView) convertView
						.findViewById(R.id.menu_iv);
				holder2.commentList = (MAXListview) convertView
						.findViewById(R.id.review_cotent_list);
				holder2.timeText = (TextView) convertView
						.findViewById(R.id.input_ss);
				holder2.likeText = (TextView) convertView
						.findViewById(R.id.time_tv);
				holder2.commentText = (TextView) convertView
						.findViewById(R.id.location);
				holder2.deleteText = (TextView) convertView
						.findViewById(R.id.distance);
				holder2.replyText = (TextView) convertView
						.findViewById(R.id.from);
				holder2.moreText = (TextView) convertView
						.findViewById(R.id.rvcount);
				holder2.sourceText = (TextView) convertView
						.findViewById(R.id.praise);
				holder2.locationText = (TextView) convertView
						.findViewById(R.id.retransmission);
				holder2.countText = (TextView) convertView
						.findViewById(R.id.retransmission_user_circle);
				holder2.repostText = (TextView) convertView
						.findViewById(R.id.notice);
				holder2.expandableText = (AnyClickableSpanTextView) convertView
						.findViewById(R.id.praise_tag_tv);
				holder2.actionLayout = (LinearLayout) convertView
						.findViewById(R.id.praise_item_rl);

				// The single-picture view stays hidden; pictures are shown only through the grid.
				holder2.pictureImage.setVisibility(View.GONE);

				if (type == 0) {
					holder2.likeList.setVisibility(View.VISIBLE);
				} else {
					holder2.likeList.setVisibility(View.GONE);
				}

				// 整个图片列表的高度根据图片数量作不同的设置
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder2.likeList
						.getLayoutParams();

				// The grid width is fixed to imageWidth, and its height is derived from how many
				// pictures the post has, using integer division throughout.
				lp.width = imageWidth;

				// Example with imageWidth 670: two pictures give 335, five give 335 + 223 = 558,
				// and six give 670 / 3 * 2 = 446. A count of 0 or above 12 leaves the layout's own
				// height untouched.
				switch (data.getPic().size()) {
				case 1:
					// One picture: a thumbnail wider than a quarter of imageWidth keeps its own
					// height, capped at half of imageWidth; for example 400x500 with imageWidth
					// 670 gets 335.
					if (data.getPic().get(0).thumb_width > imageWidth / 4) {
						if (data.getPic().get(0).thumb_height > imageWidth / 2) {
							lp.height = imageWidth / 2;
						} else {
							lp.height = data.getPic().get(0).thumb_height;
						}
					} else {
						// A narrow thumbnail gets half of imageWidth unless its integer
						// height-to-width ratio is 5 or more; for example 100x600 has ratio 6 and
						// gets 600 / 2 = 300. A zero width short-circuits before the division.
						if (data.getPic().get(0).thumb_width == 0 || data.getPic().get(0).thumb_height
								/ data.getPic().get(0).thumb_width < 5) {
							lp.height = imageWidth / 2;
						} else {
							lp.height = data.getPic().get(0).thumb_height / 2;
						}
					}
					break;
				case 2:
					lp.height = imageWidth / 2;
					break;
				case 3:
					lp.height = imageWidth / 3;
					break;
				case 4:
					lp.height = imageWidth / 4;
					break;
				case 5:
					lp.height = imageWidth / 2 + imageWidth / 3;
					break;
				case 6:
					lp.height = imageWidth / 3 * 2;
					break;
				case 7:
					lp.height = imageWidth / 3 + imageWidth / 4;
					break;
				case 8:
					lp.height = imageWidth / 4 * 2;
					break;
				case 9:
					lp.height = imageWidth / 3 * 3;
					break;
				case 10:
					lp.height = imageWidth / 3 * 2 + imageWidth / 4;
					break;
				case 11:
					lp.height = imageWidth / 4 * 2 + imageWidth / 3;
					break;
				case 12:
					lp.height = imageWidth / 4 * 3;
					break;

				}

				// Storing the holder as the tag is what lets the recycled branch find it again.
				convertView.setTag(holder2);
			} else
				holder2 = (FeedViewHolder) convertView.getTag();
		}

		// Everything from here runs for new and recycled rows alike, so each view is reset
		// explicitly instead of keeping the previous post's state.
		holder2.repostText.setVisibility(View.GONE);
		holder2.repostText.setOnClickListener(null);

		holder2.dateText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Only an is_anonymous value of exactly "1" shows the anonymous name instead of the
		// nickname.
		holder2.dateText.setText("1".equals(data.getIs_anonymous()) ? data
				.getAnonymous_name() : data.getNick_name());

		// The body text view carries the post in its tag so itemClickListener can open its detail
		// when touched.
		holder2.contentText.findViewById(R.id.desc_tv).setTag(data);
		((BaseTextView) holder2.contentText.findViewById(R.id.desc_tv))
				.setOnTouchDownClickListener(itemClickListener);

		if (data.getContent() != null && data.getContent().length() > 0) {
			holder2.contentText.setDesc(data.getContent(), itemClickListener,
					TextView.BufferType.NORMAL);
			holder2.contentText.setVisibility(View.VISIBLE);
		} else {
			holder2.contentText.setVisibility(View.GONE);
		}
		// The avatar is requested only when isSameTag returns false for this URL; the tag set just
		// after is what the next bind compares against.
		if (!CommonUtils.isSameTag(holder2.avatarImage, data.getAvatar()))
			ImageLoaderHelper.getInstance().displayImage(
					data.getAvatar(), holder2.avatarImage,
					R.drawable.user60_60, true, null);
		holder2.avatarImage.setTag(data.getAvatar());
		// itemClickListener later finds the date view by id inside the clicked parent and reads
		// the post from its tag.
		holder2.nickText.setTag(data);
		holder2.dateText.setTag(data);
		((View) holder2.dateText.getParent())
				.setOnClickListener(itemClickListener);

		// Modes 0 and any value other than 1 behave alike: only posts whose user_id matches the
		// signed-in user get the long-click listener. Other rows have it cleared so that a
		// recycled row doesn't carry it over.
		if (mode == 0) {
			if (data.user_id.equals(UserInfo.getInstance().user_id)) {
				((View) holder2.dateText.getParent())
						.setOnLongClickListener(longClickListener);
			} else
				((View) holder2.dateText.getParent())
						.setOnLongClickListener(null);
		} else if (mode == 1) {
			((View) holder2.dateText.getParent())
					.setOnLongClickListener(longClickListener);
		} else {
			if (data.user_id.equals(UserInfo.getInstance().user_id)) {
				((View) holder2.dateText.getParent())
						.setOnLongClickListener(longClickListener);
			} else
				((View) holder2.dateText.getParent())
						.setOnLongClickListener(null);
		}

		holder2.levelImage.setVisibility(View.GONE);

		holder2.avatarImage.setOnClickListener(avatarClickListener);
		holder2.nickText.setVisibility(View.GONE);

		// Grid visibility is settled here for each post, overriding the type-based value set at
		// inflation.
		if (data.getPic().size() > 0) {
			holder2.likeList.setVisibility(View.VISIBLE);
			// The image adapter lives in the grid's tag and is rebuilt only when the first picture
			// URL differs, so rebinding the same post keeps its loaded images.
			NewsImageAdapter2 adapter = (NewsImageAdapter2) holder2.likeList
					.getTag();
			if (adapter == null) {
				adapter = new NewsImageAdapter2(activity,
						holder2.likeList, data.getPic());
				holder2.likeList.setTag(adapter);
				holder2.likeList.setAdapter(adapter);
			} else if (!adapter.getFirstUrl().equals(
					data.getPic().get(0).url)) {
				adapter = new NewsImageAdapter2(activity,
						holder2.likeList, data.getPic());
				holder2.likeList.setTag(adapter);
				holder2.likeList.setAdapter(adapter);
			}
		} else {
			holder2.likeList.setVisibility(View.GONE);
		}

		// With zero comments the link text is empty, while its click listener and tag are still
		// set.
		if (data.getComment_count() > 0) {
			holder2.moreText
					.setText(String
							.format(activity.getResources().getString(
									R.string.loolallreview),
									data.getComment_count()));
		} else {
			holder2.moreText.setText("");
		}
		holder2.moreText.setOnClickListener(commentClickListener);
		holder2.moreText.setTag(data);

		holder2.timeText.setTag(data);

		holder2.sourceText.setVisibility(View.VISIBLE);

		holder2.sourceText.setOnClickListener(praiseClickListener);
		holder2.sourceText.setTag(data);

		// isHas_zan() equal to 1 selects the praise_s icon; any other value selects the plain
		// praise icon.
		if (data.isHas_zan() == 1) {
			holder2.sourceText
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.praise_s, 0, 0, 0);
		} else {
			holder2.sourceText.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.praise, 0, 0, 0);
		}

		// The like count uses the same string resource as the comment count, and the whole action
		// layout is hidden when there are no likes.
		if (data.getZan_num() > 0) {
			holder2.actionLayout.setVisibility(View.VISIBLE);
			holder2.sourceText.setText(String.format(activity
					.getResources().getString(R.string.loolallreview),
					data.getZan_num()));
		} else {
			holder2.actionLayout.setVisibility(View.GONE);
			holder2.sourceText.setText("");
		}

		holder2.timeText.setVisibility(View.GONE);

		// An add_time of 0 is passed as an empty string rather than being formatted as a time.
		holder2.likeText
				.setText(TimeFormatter.toDateTimeString(data.add_time != 0 ? String
						.valueOf(data.add_time) : ""));

		// The location's parent row is hidden when the location text is empty; the distance is
		// shown in metres with an "m" suffix.
		if (data.localtion.length() > 0) {
			((View) holder2.commentText.getParent()).setVisibility(View.VISIBLE);
			holder2.commentText.setText(data.localtion);
			holder2.deleteText.setText(data.distance + "m");
		} else {
			((View) holder2.commentText.getParent()).setVisibility(View.GONE);
		}

		holder2.commentText.setTag(data);
		holder2.commentText.setOnClickListener(locationClickListener);

		// A circle id of "0" shows the here_say text in place of a circle name and drops the
		// circle click listener.
		holder2.replyText.setText(String.format(
				activity.getString(R.string.come_from_circle),
				data.getCircle_id().equals("0") ? activity.getResources()
						.getString(R.string.here_say) : data
						.getCircle_name()));
		holder2.replyText.setVisibility(View.VISIBLE);
		if (data.getCircle_id().equals("0"))
			holder2.replyText.setOnClickListener(null);
		else
			holder2.replyText.setOnClickListener(circleClickListener);
		holder2.replyText.setTag(data);

		holder2.genderImage.setVisibility(View.GONE);

		holder2.countText.setVisibility(View.GONE);
		holder2.locationText.setVisibility(View.GONE);

		return convertView;
	}

	/**
	 * Opens the large-image viewer on a single picture, whose URL must be the clicked view's
	 * String tag, starting at index 0.
	 */
	View.OnClickListener imageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String url = (String) v.getTag();
			ArrayList<String> urls = new ArrayList<String>();
			urls.add(url);
			Intent intent = new Intent(activity, LookLargeImageActivity.class);
			intent.putExtra("begin_show_id", 0);
			intent.putExtra("imagepath", urls);
			intent.putExtra("model", 2);
			activity.startActivity(intent);
		}
	};

	/**
	 * The clicked grid item must hold the full ArrayList of URLs in its itemtag child; the viewer
	 * then starts at the tapped position.
	 */
	AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {

		@SuppressWarnings("unchecked")
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long l) {
			ArrayList<String> tag = (ArrayList<String>) view.findViewById(
					R.id.itemtag).getTag();
			Intent intent = new Intent(activity, LookLargeImageActivity.class);
			intent.putExtra("begin_show_id", position);
			intent.putExtra("imagepath", tag);
			intent.putExtra("model", 2);
			activity.startActivity(intent);
		}
	};

	/**
	 * Handles two kinds of view. For the header parent, it reads the post from the contained date
	 * view's tag; for the body BaseTextView, it reads the view's own tag. Any other view is
	 * ignored.
	 */
	View.OnClickListener itemClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LandMineData tag3;
			if (v.findViewById(R.id.nname) != null) {
				tag3 = (LandMineData) v.findViewById(R.id.nname).getTag();
				openDetail(tag3);
			} else if (v instanceof BaseTextView) {
				tag3 = (LandMineData) v.getTag();
				openDetail(tag3);
			}
		}

	};
	/**
	 * One listener built with this adapter is shared by every row's avatar.
	 */
	private View.OnClickListener avatarClickListener = new ProfileClickListener(
			this);

	/**
	 * A null post is ignored. model is 1 when the post belongs to the signed-in user and 2
	 * otherwise; tag is always 1.
	 */
	private void openDetail(LandMineData data) {
		if (data != null) {
			Intent intent = new Intent(activity, NewsDetailActivity.class);
			intent.putExtra("news_id", data.getNews_id());
			intent.putExtra("user_id", data.user_id);
			intent.putExtra("is_anonymous", data.getIs_anonymous());
			intent.putExtra("model", data.user_id.equals(UserInfo.getInstance().user_id) ? 1
					: 2);
			intent.putExtra("tag", 1);
			activity.startActivity(intent);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}
}
