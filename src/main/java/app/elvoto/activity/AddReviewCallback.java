/*
 * Handles the server reply to posting a comment on a news item. It hides the loading indicator,
 * and on a code of "0" builds a ReviewListItem from the returned data object. It then broadcasts
 * that item as "update_review" with the news id and the comment count plus one. Finally it empties
 * the comment edit box, restores its hint and hides the smilell view. A null reply, another code
 * or a parse failure changes nothing beyond hiding the indicator.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class AddReviewCallback implements ResponseListener {
	private final String newsId;
	/**
	 * Comment count before this post; the broadcast carries this value plus one.
	 */
	private final int commentCount;
	final AllNewsActivity context;

	AddReviewCallback(AllNewsActivity context, int commentCount, String newsId) {
		this.context = context;
		this.commentCount = commentCount;
		this.newsId = newsId;
	}

	@Override
	public void onResult(Object resp) {
		// Runs before the null check, so the indicator is hidden even for a null or unparsable
		// reply.
		context.showLoading(false, R.string.connecting);
		if (resp != null) {
			try {
				// 解析返回的json
				JSONObject jsonobj = new JSONObject((String) resp);
				String code = jsonobj.getString("code");
				if (code != null && code.equals("0")) {
					// 填写了评论内容，通知评论列表刷新
					String msg = jsonobj.getString("data");
					JSONObject jobj = new JSONObject(msg);
					// The final argument is fixed at 1, where AllNewsLoadCallback passes each
					// loaded comment's can_del value.
					ReviewListItem item = new ReviewListItem(
							jobj.getString("comment"),
							jobj.getString("comment_time"),
							jobj.getString("from_user_avatar"),
							jobj.getString("from_user_nick_name"),
							jobj.getString("from_userid"), jobj.getString("id"),
							jobj.getString("news_id"),
							jobj.getString("to_user_avatar"),
							jobj.getString("to_user_nick_name"),
							jobj.getString("to_userid"), 1);
					
					// For example, a commentCount of 4 is broadcast as 5.
					int newCommentCount = commentCount + 1;
					Intent it = new Intent("update_review");
					it.putExtra("news_id", newsId);
					it.putExtra("newscomment", item);
					it.putExtra("comment_count", newCommentCount);
					context.sendBroadcast(it);
					// 清空评论编辑框
					((EditText) context.findViewById(R.id.edittext))
							.setHint(context
									.getString(R.string.newsreview_tag));
					((EditText) context.findViewById(R.id.edittext))
							.setText("");
					context.findViewById(R.id.smilell).setVisibility(
							View.GONE);
				}
			} catch (Exception e) {
				// A missing key throws JSONException before the broadcast, so neither the
				// broadcast nor the clearing of the edit box happens.
				e.printStackTrace();
			}
		}
	}
}
