/*
 * Handles the reply to deleting one comment on the detail page. It hides the loading indicator
 * and, on code "0", shows a toast, removes the comment's view, and decrements tempCount. It also
 * closes the comment menu and the comment popup if either is open, and broadcasts
 * "update_delete_myreview" with the news id, comment id and new count. Other codes have no visible
 * effect.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReviewDeleteCallback2 implements ResponseListener {

    final NewsDetailActivity activity;
    /**
     * This is the comment's view inside reviewContainer. It is removed on success.
     */
    private final View anchorView;
    private final String commentId;

    ReviewDeleteCallback2(NewsDetailActivity activity, View anchorView, String commentId) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.commentId = commentId;
    }

    @Override
    public void onResult(Object result) {
        final NewsDetailActivity self = activity;
        self.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject json = new JSONObject((String) result);
                String code = json.getString("code");
                String msg = json.getString("msg");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToast(self, self.getString(R.string.lh_delete_success), Toast.LENGTH_SHORT);
                    self.reviewContainer.removeView(anchorView);
                    // Only the counter and the view change. reviewItems is not updated in this
                    // callback.
                    --self.tempCount;
                    if (self.commentMenu.isShowing()) {
                        self.commentMenu.dismiss();
                    }
                    if (self.commMenuPopup.isShowing()) {
                        self.commMenuPopup.dismiss();
                    }

                    Intent intent = new Intent("update_delete_myreview");
                    intent.putExtra("news_id", self.newsId);
                    intent.putExtra("comment_id", commentId);
                    // The broadcast carries the count after the decrement. For example, 5 comments
                    // become 4, and 4 is sent.
                    intent.putExtra("comment_count", self.tempCount);
                    self.sendBroadcast(intent);
                } else if (code.equals("2440")) {
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
