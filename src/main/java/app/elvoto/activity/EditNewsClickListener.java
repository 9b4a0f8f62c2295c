/*
 * Opens the news editor for the news whose id is stored as a String in the clicked view's tag.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

class EditNewsClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	EditNewsClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String newsId= (String) v.getTag();
		Intent intent = new Intent();
		intent.setClass(activity, WriteNewsActivity.class);
		intent.putExtra("news_id", newsId);
		activity.startActivity(intent);
	}
}
