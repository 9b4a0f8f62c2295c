/*
 * Holds the views of one friend-application row, so SysMsgAdapter can rebind a recycled row
 * without looking its views up again.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ApplyViewHolder {
	 //好友申请
	 public ImageView head;
	 public TextView  name;
	 public TextView  notice;
	 public TextView  from;
	 public TextView  agree;
	 public TextView  time;
	 
	 final SysMsgAdapter adapter;

	 public ApplyViewHolder(SysMsgAdapter adapter) {
	        this.adapter = adapter;
	  }

}
