/*
 * Caches the views of one circle-invitation row, which SysMsgAdapter builds for type 2 messages
 * and reuses when the row recycles.
 */
package lww.wecircle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class InviteViewHolder {
	 //圈子邀请
	 public ImageView head;
	 public TextView  name;
	 public TextView  notice;
	 public TextView  agree;
	 public TextView  time;
	 
	 final SysMsgAdapter adapter;

	 public InviteViewHolder(SysMsgAdapter adapter) {
	        this.adapter = adapter;
	  }

}
