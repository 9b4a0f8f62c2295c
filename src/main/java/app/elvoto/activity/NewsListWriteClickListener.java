/*
 * Opens the news editor in model 1 for circle "1", with request code 100 so the list can react
 * when the editor returns.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class NewsListWriteClickListener implements View.OnClickListener {
	final NewsListActivity activity;

	NewsListWriteClickListener(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WriteNewsActivity.class);
		intent.putExtra("model", 1);
		intent.putExtra("circle_id", "1");
		activity.startActivityForResult(intent, 100);
	}
}
