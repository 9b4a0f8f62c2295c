/*
 * Holds the title, like, comment, share and more buttons, nested review list and count text of one
 * action row.
 */
package lww.wecircle.adapter;

import android.widget.Button;
import android.widget.TextView;

import lww.wecircle.view.MAXListview;

final class ActionViewHolder {
	TextView titleText;
	Button likeButton;
	Button commentButton;
	Button shareButton;
	Button moreButton;
	MAXListview reviewList;
	TextView countText;
}
