/*
 * Holds a post row's child views, found once at inflation by UserNewsListAdapter and reused
 * through the row tag, plus the adapter that created it.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class UserNewsViewHolder {
	ImageView timeIcon;
	TextView timeText;
	ImageView newsImage;
	LinearLayout detailLayout;
	TextView contentText;
	TextView imagesNumText;
	TextView fromText;
	final UserNewsListAdapter owner;

	UserNewsViewHolder(UserNewsListAdapter owner) {
		this.owner = owner;
	}
}
