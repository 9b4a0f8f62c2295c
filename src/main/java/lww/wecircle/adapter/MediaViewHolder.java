/*
 * Holds the views of one media row: a stroked title, two linear layouts, three icons, four text
 * views and three images.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lww.wecircle.view.StrokeTextView;

final class MediaViewHolder {
	StrokeTextView titleText;
	LinearLayout layout1;
	ImageView icon1;
	TextView text1;
	TextView text2;
	LinearLayout layout2;
	ImageView icon2;
	TextView text3;
	TextView text4;
	ImageView icon3;
	ImageView image1;
	ImageView image2;
	ImageView image3;
}
