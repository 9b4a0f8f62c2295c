/*
 * Opens the post behind a tapped view of my circle card: the view's tag must be a
 * UserNewsListItem, whose nid goes to NewsDetailActivity with the card's userId, model 1 and tag
 * 1. The result comes back under request code 222.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.UserNewsListItem;

/**
 * Opens one of my posts from my circle card.
 */
class NewsItemClickListener3 implements View.OnClickListener {
	final Mine_Cir_InfoActivity activity;

	NewsItemClickListener3(Mine_Cir_InfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Any other tag type throws ClassCastException, and a null tag fails at item.nid.
		UserNewsListItem item = (UserNewsListItem) v.getTag();
		Intent intent = new Intent(activity, NewsDetailActivity.class);
		intent.putExtra("news_id", item.nid);
		intent.putExtra("user_id", activity.userId);
		intent.putExtra("model", 1);
		intent.putExtra("tag", 1);
		activity.startActivityForResult(intent, 222);
	}
}
