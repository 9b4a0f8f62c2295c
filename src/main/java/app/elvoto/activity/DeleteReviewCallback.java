/*
 * Handles the reply to deleting a comment. It hides the loading indicator and, on code "0", shows
 * a success toast and dismisses the confirm dialog if it is showing. It then broadcasts
 * "update_delete_myreview" with the news id, the comment id and the comment count.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class DeleteReviewCallback implements
        ResponseListener {
	private final String commentId;
	private final String newsId;
	/**
	 * Held as a String and put into the broadcast unchanged; no count arithmetic happens here,
	 * unlike in AddReviewCallback.
	 */
	private final String commentCount;
	final AllNewsActivity activity;
	
	DeleteReviewCallback(AllNewsActivity activity, String newsId, String commentId, String commentCount){
		this.activity = activity;
		this.newsId = newsId;
		this.commentId = commentId;
		this.commentCount = commentCount;
	}

	@Override
	public void onResult(Object resp) {
		// Runs before the null check, so the indicator is hidden for every reply.
		activity.showLoading(false, R.string.connecting);
		if (resp != null) {
			try {
				JSONObject jobj = new JSONObject((String) resp);
				String code = jobj.getString("code");
				// The value is discarded, but a missing msg key throws and skips the toast, the
				// dismissal and the broadcast.
				jobj.getString("msg");
				if (code != null && code.equals("0")) {
					ToastUtil.showToast(activity,
							activity.getString(R.string.lh_delete_success), Toast.LENGTH_SHORT);
					if (activity.confirmDialog.isShowing())
						activity.confirmDialog.dismiss();
					// 通知评论列表删除该评论
					Intent it = new Intent(
							"update_delete_myreview");
					it.putExtra("news_id", newsId);
					it.putExtra("comment_id", commentId);
					it.putExtra("comment_count", commentCount);
					activity.sendBroadcast(it);
				} else if (code.equals("2440")) {
					// 暂无数据
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
