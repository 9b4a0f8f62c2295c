package lww.wecircle.activity;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CircleDataActivity;
import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.LandMineData;

/**
 * The source-circle link of a ZNSNlistActivity row: a member opens the circle's news, anyone else
 * the circle's data page.
 */
class MenuClickListener implements View.OnClickListener {
	final ZNSNlistActivity activity;

	MenuClickListener(ZNSNlistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		LandMineData item = (LandMineData) v.getTag();
		Intent intent;
		if (item.getIs_in_circle() == 1) {
			intent = new Intent(activity, CircleNewsActivity.class);
			intent.putExtra("circle_id", item.getCircle_id());
			intent.putExtra("titlename", item.getCircle_name());
			intent.putExtra("model", 2);
		} else {
			intent = new Intent(activity, CircleDataActivity.class);
			intent.putExtra("circleId", item.getCircle_id());
		}
		activity.startActivity(intent);
	}
}
