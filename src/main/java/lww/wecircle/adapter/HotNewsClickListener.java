/*
 * Opens the HotNewsActivity screen from the adapter's activity on every click, without reading the
 * clicked view or sending extras.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.HotNewsActivity;

class HotNewsClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	HotNewsClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, HotNewsActivity.class);
		adapter.activity.startActivity(intent);
	}

}
