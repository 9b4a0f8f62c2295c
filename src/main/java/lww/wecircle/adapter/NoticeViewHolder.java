/*
 * Caches the views of one notice row, which SysMsgAdapter builds for message types 3 to 30 and
 * keeps as the row's tag for reuse when it recycles.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoticeViewHolder {
    //通知消息
	 public ImageView head;
	 public TextView  username; 
	 public TextView  circleName;
	 public TextView  desc;
	 public TextView  newsText;
	 public ImageView newsImg;
	 public TextView  agree;
	 public TextView  time;

	 final SysMsgAdapter adapter;

	 public NoticeViewHolder(SysMsgAdapter adapter) {
	        this.adapter = adapter;
	  }
}
