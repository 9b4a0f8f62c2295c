/*
 * Opens the detail of the tapped news item and waits for a result under request code 222.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.UserNewsListItem;

class NewsListItemClickListener2 implements View.OnClickListener {
	final NewsListActivity activity;

	NewsListItemClickListener2(NewsListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The tapped item is kept on the activity so it is still available when the result comes
		// back.
		activity.selectedItem = (UserNewsListItem) v.getTag();
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra("news_id", activity.selectedItem.nid);
		intent.putExtra("user_id", activity.userId);
		// Models 1 and 9 open the detail in model 1 and all others in model 2; tag 1 is sent in
		// every case.
		if (activity.model == 1
				|| activity.model == 9) {
			intent.putExtra("model", 1);
			intent.putExtra("tag", 1);
		} else {
			intent.putExtra("model", 2);
			intent.putExtra("tag", 1);
		}
		activity.startActivityForResult(intent, 222);
	}
}
