/*
 * Opens circle information from the news screen. In model 1 it opens NewsListActivity titled with
 * the haoyou_q string. Otherwise it opens Mine_Cir_InfoActivity for the tapped row's circle,
 * passing the current user's id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.UserInfo;

class CircleInfoClickListener implements View.OnClickListener {
	final CircleNewsActivity activity;

	CircleInfoClickListener(CircleNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.model == 1) {
			Intent intent = new Intent(activity, NewsListActivity.class);
			intent.putExtra("name", activity.getString(R.string.haoyou_q));
			intent.putExtra("model", 1);
			activity.startActivity(intent);
		} else {
			// The row's AllNewsItem is read from the tag of the name view found two levels above
			// the clicked view.
			View v = (View) view.getParent().getParent();
			AllNewsItem item = (AllNewsItem) v.findViewById(R.id.name).getTag();
			Intent intent = new Intent(activity, Mine_Cir_InfoActivity.class);
			intent.putExtra("circle_id", item.circle_id);
			intent.putExtra("circle_name", item.circle_name);
			intent.putExtra("user_id", UserInfo.getInstance().user_id);
			activity.startActivity(intent);
		}
	}
}
