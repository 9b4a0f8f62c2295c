/*
 * Opens the share dialog for the current news item, passing its id, circle id, text and first
 * picture URL.
 */
package app.elvoto.activity;

import android.annotation.SuppressLint;
import android.view.View;

import lww.wecircle.view.ShareDialog;

class PopupOpenClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;

	PopupOpenClickListener(NewsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		ShareDialog share = new ShareDialog(activity, activity.newsId,  activity.circleId, activity.newsContent, activity.firstPicUrl);
		share.show();

	}

}
