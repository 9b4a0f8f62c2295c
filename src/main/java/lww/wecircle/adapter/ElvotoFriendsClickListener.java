/*
 * Opens the ElvotoFriendsActivity screen from the adapter's activity on any click, ignoring which
 * view was clicked and passing no extras.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.ElvotoFriendsActivity;

class ElvotoFriendsClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	ElvotoFriendsClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity,
				ElvotoFriendsActivity.class);
		adapter.activity.startActivity(intent);

	}
}
