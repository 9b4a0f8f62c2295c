/*
 * Starts FindActivity with a plain intent from the adapter's activity whenever clicked; the
 * clicked view and its tag are ignored.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.FindActivity;

class FindClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	FindClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, FindActivity.class);
		adapter.activity.startActivity(intent);
	}

}
