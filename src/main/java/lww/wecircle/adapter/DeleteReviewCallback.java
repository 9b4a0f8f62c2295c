/*
 * Handles the server reply to a comment deletion: it hides the loading indicator, parses the JSON
 * answer, and on code "0" shows a success toast and broadcasts update_delete_myreview with the
 * news and comment ids.
 */
package lww.wecircle.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.elvoto.activity.BaseActivity;
import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class DeleteReviewCallback implements ResponseListener {

	final NewsAdapter adapter;
	/**
	 * Ids of the deleted comment and its news item, carried only to fill the broadcast.
	 */
	private final String newsId;
	private final String commentId;

	DeleteReviewCallback(NewsAdapter adapter, String newsId, String commentId) {
		this.adapter = adapter;
		this.newsId = newsId;
		this.commentId = commentId;
	}

	@Override
	public void onResult(Object answer) {
		((BaseActivity) adapter.activity).showLoading(false,
				R.string.connecting);
		// A null answer ends here with the loading indicator already hidden; parse failures,
		// including a missing code key, are caught and only printed.
		if (answer != null) {
			try {
				String answer_data = (String) answer;
				JSONObject obj = new JSONObject(answer_data);
				String code = obj.getString("code");
				obj.getString("msg");
				if (code != null && code.equals("0")) {
					ToastUtil.showToastRes((Context) adapter.activity,
							R.string.lh_delete_success,
							Toast.LENGTH_SHORT);
					Intent intent = new Intent("update_delete_myreview");
					intent.putExtra("news_id", newsId);
					intent.putExtra("comment_id", commentId);
					adapter.activity.sendBroadcast(intent);
				} else if (code.equals("2440")) {
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
