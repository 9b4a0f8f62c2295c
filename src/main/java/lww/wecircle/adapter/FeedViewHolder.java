/*
 * Holds the views of one feed entry for reuse on recycled rows: author avatar and badges, date,
 * collapsible summary, expandable excerpt, action texts, like and comment lists, picture and
 * action bar. The fields are package-private, so only code in this package fills them.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import lww.wecircle.view.AnyClickableSpanTextView;
import lww.wecircle.view.CollapsibleTextView;
import lww.wecircle.view.MAXListview;
import lww.wecircle.view.mImageView;

final class FeedViewHolder {
	ImageView avatarImage;
	TextView nickText;
	ImageView levelImage;
	ImageView genderImage;
	TextView dateText;
	//文章简介
	CollapsibleTextView contentText;
	//文章部分内容
	AnyClickableSpanTextView expandableText;
	TextView countText;
	// 更多
	TextView moreText;
	// 喜欢
	TextView likeText;
	//转发
	TextView repostText;
	// 评论
	TextView commentText;
	//回复
	TextView replyText;
	TextView sourceText;
	TextView timeText;
	// 地点
	TextView locationText;
	//删除
	TextView deleteText;
	// 喜欢列表
	MAXListview likeList;
	// 评论列表
	MAXListview commentList;
	//图片
	RelativeLayout pictureLayout;
	mImageView pictureImage;
	LinearLayout actionLayout;
}
