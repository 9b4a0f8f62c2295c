/*
 * Holds the child views of one news feed row, grouped as the author header (avatar, name, vip
 * icon, time, source, link), the body (divider, count, tag, quote, collapsible content, images,
 * location), like and reply status, and the action bar with its review list and comment, share,
 * more and delete controls.
 */
package lww.wecircle.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lww.wecircle.view.AnyClickableSpanTextView;
import lww.wecircle.view.CollapsibleTextView;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.mImageView;

final class NewsViewHolder {
	public ImageView avatar;

	TextView nameText;
	ImageView vipIcon;
	TextView timeText;
	TextView sourceText;
	AnyClickableSpanTextView linkText;

	View divider;
	TextView countText;
	TextView tagText;
	RelativeLayout quoteLayout;
	CollapsibleTextView contentText;
	LinearLayout imageContainer;
	mImageView contentImage;
	MAXListview imageList;
	TextView locationText;

	ImageView likeIcon;
	TextView likeText;
	TextView replyText;
	TextView statusText;

	LinearLayout actionLayout;
	MAXListview reviewList;
	TextView commentText;
	TextView shareText;
	TextView moreText;
	TextView deleteText;
	ImageView moreIcon;
}
