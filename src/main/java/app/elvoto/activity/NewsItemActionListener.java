package app.elvoto.activity;

import android.content.Intent;

import java.util.List;

import lww.wecircle.datamodel.AllNewsItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

/**
 * Confirms the dialog of AllNewsActivity by what it carries: a comment is deleted, a news item's
 * author is shielded, and a joined circle ([circle_id, circle_name]) is entered.
 */
class NewsItemActionListener implements YesOrNoDialogListener {
	final AllNewsActivity activity;

	NewsItemActionListener(AllNewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(YesOrNoDialog dialog, String text) {
		Object extra = dialog.getExtraData();
		if (extra instanceof ReviewListItem) {
			ReviewListItem review = (ReviewListItem) extra;
			activity.deleteComment(review.news_id, review.id, String.valueOf(activity.pageState));
		} else if (extra instanceof AllNewsItem) {
			AllNewsItem news = (AllNewsItem) extra;
			activity.shieldUserNews(news.user_id, news.circle_id);
		} else if (extra instanceof List) {
			List<?> circle = (List<?>) extra;
			Intent intent = new Intent(activity, CircleNewsActivity.class);
			intent.putExtra("circle_id", (String) circle.get(0));
			intent.putExtra("titlename", (String) circle.get(1));
			intent.putExtra("model", 2);
			activity.startActivity(intent);
		}
		dialog.dismiss();
	}
}
