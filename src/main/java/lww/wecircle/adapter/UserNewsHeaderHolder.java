/*
 * Holds the header row's views, looked up once at inflation and read back from the row tag when
 * the row is reused.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class UserNewsHeaderHolder {
	ImageView signatureImage;
	ImageView headImage;
	TextView nameText;
	LinearLayout managerLayout;

	final UserNewsListAdapter owner;

	UserNewsHeaderHolder(UserNewsListAdapter owner) {
		this.owner = owner;
	}
}
