/*
 * Handles the reply to posting a comment. It hides the loading indicator, and on code "0" builds a
 * ReviewListItem from the returned data. It broadcasts that item under the "update_review" action
 * with the news id and the count plus one, then restores the input hint, clears the text and hides
 * the reply box. Other codes and parse errors leave the input as it was.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class ReviewPostCallback implements ResponseListener {
	final HotNewsActivity activity;
	private final String newsId;
	private final int commentCount;

	ReviewPostCallback(HotNewsActivity activity, int commentCount, String newsId) {
		this.activity = activity;
		this.commentCount = commentCount;
		this.newsId = newsId;
	}

	@Override
	public void onResult(final Object data) {
		activity.showLoading(false, R.string.connecting);
		if (data != null) {
			try {
				JSONObject reqresultjson = new JSONObject((String) data);
				String code = reqresultjson.getString("code");
				if ((code != null) && (code.equals("0"))) {
					String tmp = reqresultjson.getString("data");
					JSONObject obj = new JSONObject(tmp);
					// The final argument 1 marks the new comment as deletable, in the same slot
					// that the list parse fills from can_del.
					ReviewListItem reviewitem = new ReviewListItem(
							obj.getString("comment"),
							obj.getString("comment_time"),
							obj.getString("from_user_avatar"),
							obj.getString("from_user_nick_name"),
							obj.getString("from_userid"),
							obj.getString("id"),
							obj.getString("news_id"),
							obj.getString("to_user_avatar"),
							obj.getString("to_user_nick_name"),
							obj.getString("to_userid"),
							1);
					// The count comes from construction, not from the response, so a count of 4 is
					// broadcast as 5.
					int commentCount = this.commentCount + 1;
					Intent intent = new Intent("update_review");
					intent.putExtra("news_id", newsId);
					intent.putExtra("newscomment", reviewitem);
					intent.putExtra("comment_count", commentCount);
					// The broadcast carries the update; nothing here edits newsList or the adapter
					// directly.
					activity.sendBroadcast(intent);
					((EditText) activity.findViewById(R.id.edittext)).setHint(activity.getString(R.string.newsreview_tag));
					((EditText) activity.findViewById(R.id.edittext)).setText("");
					activity.findViewById(R.id.smilell).setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
