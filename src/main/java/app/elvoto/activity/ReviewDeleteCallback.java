/*
 * Handles the server reply to a comment deletion. It hides the loading indicator, and on code "0"
 * it shows a success toast, closes the delete dialog, and broadcasts update_delete_myreview with
 * the news id, comment id and comment count it was built with.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReviewDeleteCallback implements ResponseListener {
    final CircleNewsActivity activity;
    private final String newsId;
    private final String commentId;
    private final String commentCount;

    ReviewDeleteCallback(final CircleNewsActivity act, final String nid, final String cid, final String cc) {
        activity = act;
        newsId = nid;
        commentId = cid;
        commentCount = cc;
    }

    @Override
    public void onResult(Object obj) {
        // The loading indicator is hidden first, so it goes away even for a null reply or one that
        // fails to parse.
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject json = new JSONObject((String) obj);
                String code = json.getString("code");
                // getString throws when msg is missing, so a reply without msg takes the catch
                // path with no toast or broadcast.
                json.getString("msg");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToast(activity, activity.getString(R.string.lh_delete_success), Toast.LENGTH_SHORT);
                    // The dialog is dismissed only while it is still showing.
                    if (activity.deleteCommentDialog.isShowing()) {
                        activity.deleteCommentDialog.dismiss();
                    }
                    Intent intent = new Intent("update_delete_myreview");
                    intent.putExtra("news_id", newsId);
                    intent.putExtra("comment_id", commentId);
                    intent.putExtra("comment_count", commentCount);
                    activity.sendBroadcast(intent);
                } else {
                    code.equals("2440");
                }
            } catch (Exception exc) {
                // Parse errors, missing fields and a non-string reply are printed and otherwise
                // ignored.
                exc.printStackTrace();
            }
        }
    }
}
