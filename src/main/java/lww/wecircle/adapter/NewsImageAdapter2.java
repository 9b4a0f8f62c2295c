/*
 * Lays out a post's 1 to 12 pictures as list rows of up to four image views each, and sizes every
 * view from a row width derived from the screen. getCount turns the picture count into 1, 2 or 3
 * rows. getView uses that same count, plus the row position, to choose how many views a row shows,
 * how large they are and which slice of the list they display. The views each row uses get their
 * picture and list index as tags, share one click listener built on this adapter, and have their
 * image loaded through ImageLoaderHelper. The picture list given to the constructor is never
 * changed here.
 */
package lww.wecircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.List;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.NewsPicData;
import lww.wecircle.utils.ImageLoaderHelper;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.mImageView;

public class NewsImageAdapter2 extends BaseAdapter {
	private static final ColorDrawable TRANSPARENT_DRAWABLE = new ColorDrawable(
			android.R.color.transparent);
	private LayoutInflater inflater;
	private List<NewsPicData> newsPics;
	/**
	 * Full row width in pixels, set once in the constructor. The half, third and quarter fields
	 * below are integer divisions of it, so a width of 1021 gives 510, 340 and 255.
	 */
	private int imageSize = 0;
	private int halfImageSize = 0;
	private int thirdImageSize = 0;
	private int quarterImageSize = 0;
	/**
	 * Right-hand gap between views in a multi-picture row; the single-picture layout uses no
	 * margin.
	 */
	private int imageMargin = 0;
	private MAXListview listView;
	Context context;
	/**
	 * One listener instance is set on every image view of every row, so it can only tell taps
	 * apart from the tapped view itself, which carries its picture and index as tags.
	 */
	View.OnClickListener clickListener = new NewsPicClickListener(this);

	/**
	 * The context must be an Activity whose application is App, or the casts below throw
	 * ClassCastException. The list is kept by reference, so later changes to it show up on the
	 * next getView.
	 */
	public NewsImageAdapter2(Context context, MAXListview listView,
			List<NewsPicData> newsPics) {
		this.newsPics = newsPics;
		this.context = context;
		this.listView = listView;
		inflater = LayoutInflater.from(context);
		// Only the dimension is halved, because division binds before subtraction: a minimum
		// screen size of 1080 and a review_head_size of 120 give 1080 - 60 = 1020.
		imageSize = ((App) ((Activity) context).getApplication())
				.getMinScreenSize()
				- context.getResources().getDimensionPixelSize(
						R.dimen.review_head_size) / 2;
		// This is integer division, so any button_margin_size under 20 pixels gives no gap at all,
		// while 40 gives 2.
		imageMargin = context.getResources().getDimensionPixelSize(
				R.dimen.button_margin_size) / 20;
		// These are computed once here, so every row this adapter builds uses the same sizes.
		halfImageSize = imageSize / 2;
		thirdImageSize = imageSize / 3;
		quarterImageSize = imageSize / 4;
	}
	/**
	 * Gives the first picture's url, or the empty string when the list is empty. Unlike getCount
	 * it does not check the list for null, so it needs a list to have been passed in.
	 */
	public String getFirstUrl()
	{
		return newsPics.size()>0?newsPics.get(0).url: "";
	}
	// Number of rows needed for 1 to 12 pictures; any other count shows no rows
	@Override
	public int getCount() {
		// This stays 0 when the list is null, so an adapter without pictures reports no rows.
		// Seven pictures, for example, land in the second branch and give 2 rows.
		int rtn = 0;
		if (newsPics != null) {
			if (newsPics.size() == 1 || newsPics.size() == 2
					|| newsPics.size() == 3 || newsPics.size() == 4) {
				rtn = 1;
			} else if (newsPics.size() == 5 || newsPics.size() == 6
					|| newsPics.size() == 7 || newsPics.size() == 8) {
				rtn = 2;
			} else if (newsPics.size() == 9 || newsPics.size() == 10
					|| newsPics.size() == 11 || newsPics.size() == 12) {
				rtn = 3;
			}
		}
		

		return rtn;
	}

	/**
	 * Indexes the picture list directly with the row position, so it returns one picture rather
	 * than the pictures of that row.
	 */
	@Override
	public Object getItem(int position) {
		return newsPics.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids run from 0 to 2.
		return position;
	}

	/**
	 * The switch on the list size decides the row layout. Within it, position picks the row, and a
	 * fixed offset maps each view to a list index. Every branch reads the list by index, so the
	 * rows it builds line up with getCount only for sizes 1 to 12.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		NewsPicViewHolder holder = null;
		if (convertView == null) {
			// Inflating with a null parent means the root's layout_ attributes from the XML are
			// not applied to the row view.
			convertView = inflater.inflate(R.layout.newsimageitem, null);
			holder = new NewsPicViewHolder();
			holder.image1 = (mImageView) convertView
					.findViewById(R.id.image1);
			holder.image2 = (mImageView) convertView
					.findViewById(R.id.image2);
			holder.image3 = (mImageView) convertView
					.findViewById(R.id.image3);
			holder.image4 = (mImageView) convertView
					.findViewById(R.id.image4);

			// Storing the holder as the tag lets a recycled row skip the four findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (NewsPicViewHolder) convertView.getTag();
		}
		// A recycled row may have views hidden by an earlier, narrower layout. All four are made
		// visible again here, and the chosen case then hides the ones it does not use.
		holder.image1.setVisibility(View.VISIBLE);
		holder.image2.setVisibility(View.VISIBLE);
		holder.image3.setVisibility(View.VISIBLE);
		holder.image4.setVisibility(View.VISIBLE);
		
		// This is set again on each bind, with the same listener object every time.
		holder.image1.setOnClickListener(clickListener);
		holder.image2.setOnClickListener(clickListener);
		holder.image3.setOnClickListener(clickListener);
		holder.image4.setOnClickListener(clickListener);
		
		// Row layout depends on the total picture count and on which row is shown
		switch (newsPics.size()) {
		// One picture: only image1 shows, and its size comes from the thumbnail's stated
		// dimensions rather than a fixed grid cell.
		case 1:
			// Wide thumbnails fill the full row width. With imageSize 1020 the limit is 255, so a
			// 300-wide thumbnail takes this branch.
			if (newsPics.get(position).thumb_width > imageSize / 4) {
				// Height is capped at half the row width. With imageSize 1020, a 300x800 thumbnail
				// shows at 1020x510, and a 300x400 one shows at 1020x400.
				if (newsPics.get(position).thumb_height > imageSize / 2) {
					holder.image1.setLayoutParams(new LinearLayout.LayoutParams(
							imageSize, imageSize / 2));

				} else {
					holder.image1.setLayoutParams(new LinearLayout.LayoutParams(
							imageSize,
							newsPics.get(position).thumb_height));
				}
			} else {
				// The ratio uses integer division, and a zero thumb_width gets imageSize x
				// imageSize/2. Example:
				// 100x450 gives 4, which shows at imageSize x imageSize/2. 100x500 gives 5, which
				// shows at half the thumbnail size, 50x250.
				if (newsPics.get(position).thumb_width == 0
						|| (newsPics.get(position).thumb_height
						/ newsPics.get(position).thumb_width) < 5) {
					holder.image1.setLayoutParams(new LinearLayout.LayoutParams(
							imageSize, imageSize / 2));
				} else {
					holder.image1.setLayoutParams(new LinearLayout.LayoutParams(
							newsPics.get(position).thumb_width / 2,
							newsPics.get(position).thumb_height / 2));
				}
			}
			holder.image2.setVisibility(View.GONE);
			holder.image3.setVisibility(View.GONE);
			holder.image4.setVisibility(View.GONE);
			// The picture object and its list index go on the view as tags, and every other case
			// sets the same pair on each view it shows.
			holder.image1.setTag(newsPics.get(position));
			holder.image1.setIdTag(position);
			// Loads the url into image1 with no_image_bg as the drawable resource passed along;
			// each other shown view is loaded the same way.
			ImageLoaderHelper.getInstance().displayImage(newsPics.get(position).url,
					holder.image1,R.drawable.no_image_bg, true,null);
			break;
		// Two pictures share one row of two half-width squares; with imageSize 1020 each is
		// 510x510.
		case 2:
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
					halfImageSize, halfImageSize);
			// The same LayoutParams instance, with its right margin, is given to both views; the
			// other cases each do the same with their own instance.
			params2.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params2);
			holder.image2.setLayoutParams(params2);
			holder.image3.setVisibility(View.GONE);
			holder.image4.setVisibility(View.GONE);
			holder.image1.setTag(newsPics.get(position));
			holder.image2.setTag(newsPics.get(position + 1));
			holder.image1.setIdTag(position);
			holder.image2.setIdTag(position + 1);
			ImageLoaderHelper.getInstance().displayImage(newsPics.get(position).url,
					holder.image1,R.drawable.no_image_bg, true,null);
			ImageLoaderHelper.getInstance().displayImage(
					newsPics.get(position + 1).url, holder.image2,R.drawable.no_image_bg,
					true,null);
			break;
		// Three pictures make one row of three third-width squares, showing indices 0 to 2.
		case 3:
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
					thirdImageSize, thirdImageSize);
			params3.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params3);
			holder.image2.setLayoutParams(params3);
			holder.image3.setLayoutParams(params3);
			holder.image4.setVisibility(View.GONE);
			holder.image1.setTag(newsPics.get(position));
			holder.image2.setTag(newsPics.get(position + 1));
			holder.image3.setTag(newsPics.get(position + 2));
			holder.image1.setIdTag(position);
			holder.image2.setIdTag(position + 1);
			holder.image3.setIdTag(position + 2);
			ImageLoaderHelper.getInstance().displayImage(newsPics.get(position).url,
					holder.image1,R.drawable.no_image_bg, true,null);
			ImageLoaderHelper.getInstance().displayImage(
					newsPics.get(position + 1).url, holder.image2, R.drawable.no_image_bg,
					true,null);
			ImageLoaderHelper.getInstance().displayImage(
					newsPics.get(position + 2).url, holder.image3, R.drawable.no_image_bg,
					true,null);
			break;
		// Four pictures make one row of four quarter-width squares, showing indices 0 to 3.
		case 4:
			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
					quarterImageSize, quarterImageSize);
			params4.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params4);
			holder.image2.setLayoutParams(params4);
			holder.image3.setLayoutParams(params4);
			holder.image4.setLayoutParams(params4);
			holder.image1.setTag(newsPics.get(position));
			holder.image2.setTag(newsPics.get(position + 1));
			holder.image3.setTag(newsPics.get(position + 2));
			holder.image4.setTag(newsPics.get(position + 3));
			holder.image1.setIdTag(position);
			holder.image2.setIdTag(position + 1);
			holder.image3.setIdTag(position + 2);
			holder.image4.setIdTag(position + 3);
			ImageLoaderHelper.getInstance().displayImage(newsPics.get(position).url,
					holder.image1, R.drawable.no_image_bg, true,null);
			ImageLoaderHelper.getInstance().displayImage(
					newsPics.get(position + 1).url, holder.image2,R.drawable.no_image_bg,
					true,null);
			ImageLoaderHelper.getInstance().displayImage(
					newsPics.get(position + 2).url, holder.image3,R.drawable.no_image_bg,
					true,null);
			ImageLoaderHelper.getInstance().displayImage(
					newsPics.get(position + 3).url, holder.image4,R.drawable.no_image_bg,
					true,null);
			break;
		// Five pictures split 2 + 3. Row 0 shows indices 0 and 1 at half width, and row 1 shows
		// three third-width squares.
		case 5:
			if (position == 0) {
				LinearLayout.LayoutParams params5_1 = new LinearLayout.LayoutParams(
						halfImageSize, halfImageSize);
				params5_1.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params5_1);
				holder.image2.setLayoutParams(params5_1);
				holder.image3.setVisibility(View.GONE);
				holder.image4.setVisibility(View.GONE);
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true,null);
			} else {
				LinearLayout.LayoutParams params5_2 = new LinearLayout.LayoutParams(
						thirdImageSize, thirdImageSize);
				params5_2.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params5_2);
				holder.image2.setLayoutParams(params5_2);
				holder.image3.setLayoutParams(params5_2);
				holder.image4.setVisibility(View.GONE);
				// Row 1 starts at position + 1, so it shows indices 2, 3 and 4, which ends exactly
				// on the last picture.
				holder.image1.setTag(newsPics.get(position + 1));
				holder.image2.setTag(newsPics.get(position + 2));
				holder.image3.setTag(newsPics.get(position + 3));
				holder.image1.setIdTag(position + 1);
				holder.image2.setIdTag(position + 2);
				holder.image3.setIdTag(position + 3);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image3,
						R.drawable.no_image_bg, true,null);
			}

			break;
		// Six pictures split 3 + 3, all at third width, so the sizing is shared and only the
		// indices differ by row.
		case 6:
			LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
					thirdImageSize, thirdImageSize);
			params6.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params6);
			holder.image2.setLayoutParams(params6);
			holder.image3.setLayoutParams(params6);
			holder.image4.setVisibility(View.GONE);

			if (position == 0) {
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true,null);
			} else {
				// Row 1 is offset by 2, so it starts at index 3 and shows indices 3, 4 and 5.
				holder.image1.setTag(newsPics.get(position + 2));
				holder.image2.setTag(newsPics.get(position + 3));
				holder.image3.setTag(newsPics.get(position + 4));
				holder.image1.setIdTag(position + 2);
				holder.image2.setIdTag(position + 3);
				holder.image3.setIdTag(position + 4);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image3,
						R.drawable.no_image_bg, true,null);
			}

			break;
		// Seven pictures split 3 + 4. Row 0 shows three third-width squares, and row 1 shows four
		// quarter-width ones.
		case 7:
			if (position == 0) {
				LinearLayout.LayoutParams params7_1 = new LinearLayout.LayoutParams(
						thirdImageSize, thirdImageSize);
				params7_1.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params7_1);
				holder.image2.setLayoutParams(params7_1);
				holder.image3.setLayoutParams(params7_1);
				holder.image4.setVisibility(View.GONE);
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true,null);
			} else {
				LinearLayout.LayoutParams params7_2 = new LinearLayout.LayoutParams(
						quarterImageSize, quarterImageSize);
				params7_2.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params7_2);
				holder.image2.setLayoutParams(params7_2);
				holder.image3.setLayoutParams(params7_2);
				holder.image4.setLayoutParams(params7_2);

				// With position 1, offsets 2 to 5 give indices 3, 4, 5 and 6, the remaining four
				// pictures.
				holder.image1.setTag(newsPics.get(position + 2));
				holder.image2.setTag(newsPics.get(position + 3));
				holder.image3.setTag(newsPics.get(position + 4));
				holder.image4.setTag(newsPics.get(position + 5));
				holder.image1.setIdTag(position + 2);
				holder.image2.setIdTag(position + 3);
				holder.image3.setIdTag(position + 4);
				holder.image4.setIdTag(position + 5);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image3,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image4,
						R.drawable.no_image_bg, true,null);
			}

			break;
		// Eight pictures split 4 + 4, all at quarter width, so sizing is done once before choosing
		// the row.
		case 8:
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(
					quarterImageSize, quarterImageSize);
			params8.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params8);
			holder.image2.setLayoutParams(params8);
			holder.image3.setLayoutParams(params8);
			holder.image4.setLayoutParams(params8);
			if (position == 0) {
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image4.setTag(newsPics.get(position + 3));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				holder.image4.setIdTag(position + 3);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image4,
						R.drawable.no_image_bg, true,null);
			} else {
				// An offset of 3 on row 1 gives indices 4 to 7.
				holder.image1.setTag(newsPics.get(position + 3));
				holder.image2.setTag(newsPics.get(position + 4));
				holder.image3.setTag(newsPics.get(position + 5));
				holder.image4.setTag(newsPics.get(position + 6));
				holder.image1.setIdTag(position + 3);
				holder.image2.setIdTag(position + 4);
				holder.image3.setIdTag(position + 5);
				holder.image4.setIdTag(position + 6);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image3,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 6).url, holder.image4,
						R.drawable.no_image_bg, true,null);
			}

			break;
		// Nine pictures form three rows of three third-width squares, and image4 stays hidden in
		// every row.
		case 9:
			LinearLayout.LayoutParams params9 = new LinearLayout.LayoutParams(
					thirdImageSize, thirdImageSize);
			params9.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params9);
			holder.image2.setLayoutParams(params9);
			holder.image3.setLayoutParams(params9);
			holder.image4.setVisibility(View.GONE);
			if (position == 0) {
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true,null);
			} else if (position == 1) {
				// Row 1, with offset 2, shows indices 3, 4 and 5.
				holder.image1.setTag(newsPics.get(position + 2));
				holder.image2.setTag(newsPics.get(position + 3));
				holder.image3.setTag(newsPics.get(position + 4));
				holder.image1.setIdTag(position + 2);
				holder.image2.setIdTag(position + 3);
				holder.image3.setIdTag(position + 4);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image1,
						R.drawable.no_image_bg, true,null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image3,
						R.drawable.no_image_bg, true, null);
			} else {
				// The final branch covers row 2, where offset 4 gives indices 6, 7 and 8.
				holder.image1.setTag(newsPics.get(position + 4));
				holder.image2.setTag(newsPics.get(position + 5));
				holder.image3.setTag(newsPics.get(position + 6));
				holder.image1.setIdTag(position + 4);
				holder.image2.setIdTag(position + 5);
				holder.image3.setIdTag(position + 6);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 6).url, holder.image3,
						R.drawable.no_image_bg, true, null);
			}

			break;
		// Ten pictures split 3 + 4 + 3. The view size changes from row to row, so each branch
		// builds its own LayoutParams.
		case 10:
			if (position == 0) {
				LinearLayout.LayoutParams params10_1 = new LinearLayout.LayoutParams(
						thirdImageSize, thirdImageSize);
				params10_1.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params10_1);
				holder.image2.setLayoutParams(params10_1);
				holder.image3.setLayoutParams(params10_1);
				holder.image4.setVisibility(View.GONE);
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true, null);
			} else if (position == 1) {
				LinearLayout.LayoutParams params10_2 = new LinearLayout.LayoutParams(
						quarterImageSize, quarterImageSize);
				params10_2.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params10_2);
				holder.image2.setLayoutParams(params10_2);
				holder.image3.setLayoutParams(params10_2);
				holder.image4.setLayoutParams(params10_2);
				// Row 1, with offset 2, shows the four indices 3 to 6 at quarter width with image4
				// visible.
				holder.image1.setTag(newsPics.get(position + 2));
				holder.image2.setTag(newsPics.get(position + 3));
				holder.image3.setTag(newsPics.get(position + 4));
				holder.image4.setTag(newsPics.get(position + 5));
				holder.image1.setIdTag(position + 2);
				holder.image2.setIdTag(position + 3);
				holder.image3.setIdTag(position + 4);
				holder.image4.setIdTag(position + 5);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image3,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image4,
						R.drawable.no_image_bg, true, null);
			} else {
				LinearLayout.LayoutParams params10_3 = new LinearLayout.LayoutParams(
						thirdImageSize, thirdImageSize);
				params10_3.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params10_3);
				holder.image2.setLayoutParams(params10_3);
				holder.image3.setLayoutParams(params10_3);
				holder.image4.setVisibility(View.GONE);
				// Row 2, with offset 5, shows indices 7, 8 and 9, and image4 is hidden because
				// this row holds three pictures.
				holder.image1.setTag(newsPics.get(position + 5));
				holder.image2.setTag(newsPics.get(position + 6));
				holder.image3.setTag(newsPics.get(position + 7));
				holder.image1.setIdTag(position + 5);
				holder.image2.setIdTag(position + 6);
				holder.image3.setIdTag(position + 7);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 6).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 7).url, holder.image3,
						R.drawable.no_image_bg, true, null);
			}

			break;
		// Eleven pictures split 4 + 3 + 4: quarter width, then third width, then quarter width.
		case 11:
			if (position == 0) {
				LinearLayout.LayoutParams params11_1 = new LinearLayout.LayoutParams(
						quarterImageSize, quarterImageSize);
				params11_1.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params11_1);
				holder.image2.setLayoutParams(params11_1);
				holder.image3.setLayoutParams(params11_1);
				holder.image4.setLayoutParams(params11_1);
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image4.setTag(newsPics.get(position + 3));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				holder.image4.setIdTag(position + 3);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image4,
						R.drawable.no_image_bg, true, null);
			} else if (position == 1) {
				LinearLayout.LayoutParams params11_2 = new LinearLayout.LayoutParams(
						thirdImageSize, thirdImageSize);
				params11_2.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params11_2);
				holder.image2.setLayoutParams(params11_2);
				holder.image3.setLayoutParams(params11_2);
				holder.image4.setVisibility(View.GONE);
				// Row 1, with offset 3, shows indices 4, 5 and 6.
				holder.image1.setTag(newsPics.get(position + 3));
				holder.image2.setTag(newsPics.get(position + 4));
				holder.image3.setTag(newsPics.get(position + 5));
				holder.image1.setIdTag(position + 3);
				holder.image2.setIdTag(position + 4);
				holder.image3.setIdTag(position + 5);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image3,
						R.drawable.no_image_bg, true, null);
			} else {
				LinearLayout.LayoutParams params11_3 = new LinearLayout.LayoutParams(
						quarterImageSize, quarterImageSize);
				params11_3.setMargins(0, 0, imageMargin, 0);
				holder.image1.setLayoutParams(params11_3);
				holder.image2.setLayoutParams(params11_3);
				holder.image3.setLayoutParams(params11_3);
				holder.image4.setLayoutParams(params11_3);
				// Row 2, with offset 5, shows indices 7 to 10, the last four pictures.
				holder.image1.setTag(newsPics.get(position + 5));
				holder.image2.setTag(newsPics.get(position + 6));
				holder.image3.setTag(newsPics.get(position + 7));
				holder.image4.setTag(newsPics.get(position + 8));
				holder.image1.setIdTag(position + 5);
				holder.image2.setIdTag(position + 6);
				holder.image3.setIdTag(position + 7);
				holder.image4.setIdTag(position + 8);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 6).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 7).url, holder.image3,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 8).url, holder.image4,
						R.drawable.no_image_bg, true, null);
			}

			break;
		// Twelve pictures form three rows of four quarter-width squares, so the sizing is shared
		// by all rows.
		case 12:
			LinearLayout.LayoutParams params12 = new LinearLayout.LayoutParams(
					quarterImageSize, quarterImageSize);
			params12.setMargins(0, 0, imageMargin, 0);
			holder.image1.setLayoutParams(params12);
			holder.image2.setLayoutParams(params12);
			holder.image3.setLayoutParams(params12);
			holder.image4.setLayoutParams(params12);
			if (position == 0) {
				holder.image1.setTag(newsPics.get(position));
				holder.image2.setTag(newsPics.get(position + 1));
				holder.image3.setTag(newsPics.get(position + 2));
				holder.image4.setTag(newsPics.get(position + 3));
				holder.image1.setIdTag(position);
				holder.image2.setIdTag(position + 1);
				holder.image3.setIdTag(position + 2);
				holder.image4.setIdTag(position + 3);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 1).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 2).url, holder.image3,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image4,
						R.drawable.no_image_bg, true, null);
			} else if (position == 1) {
				// Row 1, with offset 3, shows indices 4 to 7.
				holder.image1.setTag(newsPics.get(position + 3));
				holder.image2.setTag(newsPics.get(position + 4));
				holder.image3.setTag(newsPics.get(position + 5));
				holder.image4.setTag(newsPics.get(position + 6));
				holder.image1.setIdTag(position + 3);
				holder.image2.setIdTag(position + 4);
				holder.image3.setIdTag(position + 5);
				holder.image4.setIdTag(position + 6);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 3).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 4).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 5).url, holder.image3,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 6).url, holder.image4,
						R.drawable.no_image_bg, true, null);
			} else {
				// Row 2, with offset 6, shows indices 8 to 11.
				holder.image1.setTag(newsPics.get(position + 6));
				holder.image2.setTag(newsPics.get(position + 7));
				holder.image3.setTag(newsPics.get(position + 8));
				holder.image4.setTag(newsPics.get(position + 9));
				holder.image1.setIdTag(position + 6);
				holder.image2.setIdTag(position + 7);
				holder.image3.setIdTag(position + 8);
				holder.image4.setIdTag(position + 9);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 6).url, holder.image1,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 7).url, holder.image2,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 8).url, holder.image3,
						R.drawable.no_image_bg, true, null);
				ImageLoaderHelper.getInstance().displayImage(
						newsPics.get(position + 9).url, holder.image4,
						R.drawable.no_image_bg, true, null);
			}

			break;
		// A size of 0 or above 12 matches no case. All four views are left visible with whatever
		// sizes, tags and images a recycled row last had. getCount reports no rows for these
		// sizes, so a list does not normally ask for them.
		default:
			break;
		}
		
		// The whole picture list is attached as the tag of the row's itemtag view, on every row
		// and for every size.
		convertView.findViewById(R.id.itemtag).setTag(newsPics);
		return convertView;
	}

}
