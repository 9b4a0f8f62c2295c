/*
 * Handles the server reply to a comment deletion on the hot-news screen. It first hides the
 * loading indicator. It then parses the JSON reply. When the reply has code "0", it confirms the
 * deletion, closes the delete dialog and broadcasts the removed comment's ids so other screens can
 * update.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CommentDeleteHandler implements ResponseListener {
    private final String comment_count;
    private final String comment_id;
    private final String news_id;
    final HotNewsActivity activity;

    CommentDeleteHandler(HotNewsActivity activity, String news_id, String comment_id, String comment_count) {
        this.activity = activity;
        this.news_id = news_id;
        this.comment_id = comment_id;
        this.comment_count = comment_count;
    }

    @Override
    public void onResult(Object response) {
        // Hidden before the null check, so the spinner also goes away when the request returned
        // nothing.
        activity.showLoading(false, R.string.connecting);

        if (response != null) {
            try {
                JSONObject json = new JSONObject((String) response);

                String code = json.getString("code");
                json.getString("msg");

                if (code != null && code.equals("0")) {
                    // delete comment
                    ToastUtil.showToast(activity, activity.getString(R.string.lh_delete_success), Toast.LENGTH_SHORT);

                    // Dismiss is guarded by isShowing, so a dialog the user already closed is left
                    // alone.
                    if (activity.deleteDialog.isShowing()) {
                        activity.deleteDialog.dismiss();
                    }

                    // Listeners for "update_delete_myreview" receive all three values as string
                    // extras. For example, news_id "12", comment_id "345" and comment_count "7"
                    // are passed exactly as they were given to the constructor.
                    Intent intent = new Intent("update_delete_myreview");
                    intent.putExtra("news_id", news_id);
                    intent.putExtra("comment_id", comment_id);
                    intent.putExtra("comment_count", comment_count);
                    activity.sendBroadcast(intent);
                } else {
                    code.equals("2440");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
