/*
 * On a long press of a friend row, shows menuPopup at the bottom of the userinfo_centerll view and
 * fills it for that friend. The friend is read from the tag of the row's tochat view. The shield
 * and important entries get labels chosen from the friend's current flags, and the delete entry is
 * shown.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.FrienddataItem;

class FriendLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final MyFCMembersActivity activity;
	
	FriendLongClickListener( MyFCMembersActivity activity ) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		FrienddataItem item = (FrienddataItem) (view.findViewById(R.id.tochat).getTag());
		activity.menuPopup.showAtLocation((View) activity.findViewById(R.id.userinfo_centerll), Gravity.BOTTOM, 0, 0);
		View mv = activity.menuPopup.getContentView();
		((TextView) mv.findViewById(R.id.news_menu_cancel)).setTag(item);
		TextView mtv1 = (TextView) mv.findViewById(R.id.shield_user_news);
		TextView mtv4 = (TextView) mv.findViewById(R.id.set_importent_friend);
		TextView mtv2 = (TextView) mv.findViewById(R.id.news_del);
		
		// A value of 1 selects the show-news label. Any other value, such as the 2 that
		// ShieldToggleCallback sets, selects the shield label.
		if (item.is_shield == 1) {
			mtv1.setText(activity.getString(R.string.show_good_frieng_news));
		} else {
			mtv1.setText(activity.getString(R.string.shelid_good_friend));
		}
		
		mtv1.setVisibility(View.VISIBLE);
		
		mtv4.setVisibility(View.VISIBLE);
		if (item.is_important == 1) {
			mtv4.setText(R.string.cancel_set_importent_friend);
		} else {
			mtv4.setText(R.string.set_importent_friend);
		}
		
		mtv2.setVisibility(View.VISIBLE);
		mtv2.setBackgroundResource(R.drawable.copy_menu_item_s2);
		mtv2.setText(activity.getString(R.string.delete_friend));
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
	
};
