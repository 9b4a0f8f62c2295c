/*
 * Opens the circle data screen for the circle id stored as a String tag on the clicked view.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CircleDataActivity;

class CircleDataClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	CircleDataClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		String circle_id = (String) v.getTag();
		// A tag equal to "1" is skipped and the click does nothing; any other id is passed on as
		// circleId.
		if (!circle_id.equals("1")) {
			Intent intent = new Intent(adapter.activity,
					CircleDataActivity.class);
			intent.putExtra("circleId", circle_id);
			adapter.activity.startActivity(intent);
		}
	}

}
