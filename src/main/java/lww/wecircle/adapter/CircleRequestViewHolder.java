/*
 * Holds the three views of one request row plus the adapter that built it. CircleRequestAdapter
 * stores it as the row's tag so recycled rows skip findViewById.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 内置viewholder类
 */
public final class CircleRequestViewHolder {
	public ImageView circleImage;
	public TextView circleTitle;
	public TextView contentView;
	final CircleRequestAdapter adapter;
	public CircleRequestViewHolder(CircleRequestAdapter adapter){
		this.adapter = adapter;
	}
}
