/*
 * Holds one row's icon image and its three label text views.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class IconViewHolder {
	ImageView icon;
	TextView label1;
	TextView label2;
	TextView label3;
}
