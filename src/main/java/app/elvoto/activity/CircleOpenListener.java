/*
 * Opens the circle of the news item tagged on the clicked view. When is_in_circle is 1 it opens
 * that circle's news list, and otherwise it opens the circle data screen.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class CircleOpenListener implements View.OnClickListener {
	final HotNewsActivity activity;

	CircleOpenListener(HotNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(
			final View v) {
		AllNewsItem newsitem = (AllNewsItem) v
				.getTag();
		if (newsitem.is_in_circle == 1) {
			Intent i = new Intent(activity,
					CircleNewsActivity.class);
			i.putExtra("circle_id",
					newsitem.circle_id);
			i.putExtra("titlename",
					newsitem.circle_name);
			// Circle id "1" is sent with model 3 and every other circle with model 2, so circle
			// "7" gets model 2.
			if (newsitem.circle_id.equals("1")) {
				i.putExtra("model", 3);
			} else {
				i.putExtra("model", 2);
			}
			activity.startActivity(i);
		} else {
			Intent intent = new Intent(
					activity, CircleDataActivity.class);// 圈子数据界面
			intent.putExtra("circleId", newsitem.circle_id);
			activity.startActivity(intent);
		}

	}
}
