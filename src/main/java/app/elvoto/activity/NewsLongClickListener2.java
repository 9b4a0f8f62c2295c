/*
 * Prepares AllNewsActivity's commentPopup for a long-pressed news item, read from the tag of the
 * nname view, without showing the popup. For the current user's own item, chat and report are
 * hidden and delete is shown. For anyone else's item it is the reverse. Set-top and cancel-top are
 * always hidden.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class NewsLongClickListener2 implements View.OnLongClickListener {
	
	final AllNewsActivity activity;
	
	NewsLongClickListener2(AllNewsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		AllNewsItem itemdata = (AllNewsItem) (v.findViewById(R.id.nname).getTag());
        View mv = activity.commentPopup.getContentView();
        TextView mtv1 = (TextView) mv.findViewById(R.id.news_del);
        TextView mtv2 = (TextView) mv.findViewById(R.id.news_report);
        TextView mtv3 = (TextView) mv.findViewById(R.id.news_settop);
        TextView mtv4 = (TextView) mv.findViewById(R.id.news_canceltop);
        TextView mtv5 = (TextView) mv.findViewById(R.id.chat);
        TextView mtv0 = (TextView) mv.findViewById(R.id.news_menu_cancel);
        
        if(itemdata.user_id.equals(UserInfo.getInstance().user_id)) {
			mtv5.setVisibility(View.GONE);
		} else {
			mtv5.setVisibility(View.VISIBLE);
		}
        
        if(!itemdata.user_id.equals(UserInfo.getInstance().user_id))
        {
        	mtv2.setBackgroundResource(R.drawable.copy_menu_item_s2);
        	mtv2.setVisibility(View.VISIBLE);
        }else
        {
        	mtv2.setVisibility(View.GONE);
        }
         
        if(itemdata.user_id.equals(UserInfo.getInstance().user_id)) {
			mtv1.setBackgroundResource(R.drawable.copy_menu_item_s2);
			mtv1.setVisibility(View.VISIBLE);
		} else {
			mtv1.setVisibility(View.GONE);
		}
       
        mtv3.setVisibility(View.GONE);
        mtv4.setVisibility(View.GONE);
        mtv0.setTag(itemdata);
        // Returning false leaves the long press unconsumed, so other handling of it still runs.
        return false;
	}
	
};
