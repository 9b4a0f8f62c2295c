/*
 * Caches the logo, selection icon, title and count views of one UpCircleAdapter row for reuse when
 * that row recycles.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CircleViewHolder2 {
	 public ImageView circleImage;
	 public ImageView selectIcon;
	 public TextView  title;
	 public TextView  content;
    final UpCircleAdapter adapter;

    public CircleViewHolder2(UpCircleAdapter adapter) {
        this.adapter = adapter;
    }
}
