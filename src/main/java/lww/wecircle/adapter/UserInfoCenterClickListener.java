/*
 * Opens UserInfoCenterActivity from the adapter's activity on every click, without extras and
 * without reading the clicked view or its tag.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.UserInfoCenterActivity;

class UserInfoCenterClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	UserInfoCenterClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				UserInfoCenterActivity.class);
		adapter.activity.startActivity(intent);

	}
}
