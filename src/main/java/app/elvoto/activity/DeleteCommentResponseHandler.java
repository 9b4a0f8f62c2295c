/*
 * Handles the server reply to a comment deletion for CirNoticesActivity. The news id, comment id
 * and comment count are captured at construction. On a "0" code the handler toasts success, closes
 * the activity's delete dialog and broadcasts "update_delete_myreview" carrying those three values
 * for receivers to update.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class DeleteCommentResponseHandler implements ResponseListener {
    final CirNoticesActivity activity;
    private final String newsId;
    private final String commentId;
    private final String commentCount;

    DeleteCommentResponseHandler(CirNoticesActivity cirNotice, String newsId, String commentId, String commentCount) {
        activity = cirNotice;
        this.newsId = newsId;
        this.commentId = commentId;
        this.commentCount = commentCount;
    }

    @Override
    public void onResult(Object result) {
        // Hides the loading indicator first, so it is cleared even when the reply is null or fails
        // to parse.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                jsonObj.getString("msg");
                // Only code "0" has visible effects; parse errors are printed and nothing else
                // happens.
                if (code != null && code.equals("0")) {
                    ToastUtil.showToast(activity, activity.getString(R.string.lh_delete_success), Toast.LENGTH_SHORT);
                    if (activity.deleteCommentDialog.isShowing())
                        activity.deleteCommentDialog.dismiss();
                    Intent intent = new Intent("update_delete_myreview");
                    intent.putExtra("news_id", newsId);
                    intent.putExtra("comment_id", commentId);
                    // The count is forwarded as the same string the handler was built with; no
                    // adjustment is made here.
                    intent.putExtra("comment_count", commentCount);
                    activity.sendBroadcast(intent);
                } else if (code.equals("2440")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
