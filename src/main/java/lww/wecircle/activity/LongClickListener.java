package lww.wecircle.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.LandMineData;

/**
 * A long press on a ZNSNlistActivity row opens the news menu for that item, with delete shown and
 * the set-top entries hidden; the menu's cancel entry carries the item.
 */
class LongClickListener implements View.OnLongClickListener {
	final ZNSNlistActivity activity;

	LongClickListener(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		LandMineData news = (LandMineData) v.findViewById(R.id.nname).getTag();
		View menu = activity.menuPopup.getContentView();
		menu.findViewById(R.id.news_del).setVisibility(View.VISIBLE);
		menu.findViewById(R.id.news_settop).setVisibility(View.GONE);
		menu.findViewById(R.id.news_canceltop).setVisibility(View.GONE);
		menu.findViewById(R.id.news_menu_cancel).setTag(news);
		if (activity.menuPopup.isShowing())
			activity.menuPopup.dismiss();
		else
			activity.menuPopup.showAtLocation((View) activity.findViewById(R.id.drawer_layout), Gravity.CENTER, 0, 0);
		return false;
	}
}
