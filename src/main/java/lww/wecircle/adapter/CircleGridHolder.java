/*
 * Caches the logo and name views of one CircleGridAdapter cell.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CircleGridHolder {

	public ImageView logo;
	public TextView name;

}
