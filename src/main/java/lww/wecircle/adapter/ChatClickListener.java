/*
 * Opens a chat screen for the news item tagged on the clicked view, copying the poster's id,
 * avatar and nick name plus the circle's id, name and circle-card name and avatar into the intent.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.ChatActivity;
import lww.wecircle.datamodel.AllNewsItem;

class ChatClickListener implements View.OnClickListener {

	final NewsAdapter adapter;

	ChatClickListener(NewsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The clicked view must carry an AllNewsItem as its tag, or this cast throws.
		AllNewsItem allNewsItem = (AllNewsItem) v.getTag();
		Intent intent = new Intent(adapter.activity, ChatActivity.class);
		intent.putExtra("userid", allNewsItem.user_id);
		intent.putExtra("avatar", allNewsItem.avatar);
		intent.putExtra("nick_name", allNewsItem.nick_name);
		intent.putExtra("circle_id", allNewsItem.circle_id);
		intent.putExtra("circle_name", allNewsItem.circle_name);
		// The circle-card name and avatar go under mnick_name and mavatar, kept apart from the
		// poster's own nick_name and avatar.
		intent.putExtra("mnick_name", allNewsItem.circle_card_name);
		intent.putExtra("mavatar", allNewsItem.circle_card_avatar);
		adapter.activity.startActivity(intent);
	}

}
