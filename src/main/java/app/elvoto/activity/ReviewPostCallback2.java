/*
 * Handles the reply to posting a comment. It hides the loading indicator and, on code "0", makes
 * sure the comments tab is current. It then builds a ReviewListItem from the returned "data",
 * shows it, stores it, bumps tempCount, and broadcasts "update_review". Finally it resets the
 * input and sets the reply target back to the post's publisher. Any other code shows the server's
 * msg as a toast.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReviewPostCallback2 implements ResponseListener {

    final NewsDetailActivity activity;
    private final String newsId;

    ReviewPostCallback2(NewsDetailActivity activity, final String newsId) {
        this.activity = activity;
        this.newsId = newsId;
    }

    @Override
    public void onResult(Object result) {
        final NewsDetailActivity self = activity;
        self.showLoading(false, R.string.connecting);
        try {
            if (result != null) {
                JSONObject json = new JSONObject((String)result);
                String code = json.getString("code");
                String msg = json.getString("msg");
                if (code != null && code.equals("0")) {
                    // The tab switch happens before the view is added. addReviewView is told
                    // whether the comments tab is the current one.
                    if (self.currentTab != R.id.review_list) {
                        self.switchTab(R.id.review_list);
                    }
                    String data = json.getString("data");
                    JSONObject commentJson = new JSONObject(data);
                    // can_del is fixed at 1 because the signed-in user just wrote this comment.
                    ReviewListItem item = new ReviewListItem(commentJson.getString("comment"),
                            commentJson.getString("comment_time"), commentJson.getString("from_user_avatar"),
                            commentJson.getString("from_user_nick_name"), commentJson.getString("from_userid"),
                            commentJson.getString("id"), commentJson.getString("news_id"),
                            commentJson.getString("to_user_avatar"), commentJson.getString("to_user_nick_name"),
                            commentJson.getString("to_userid"), 1);
                    self.addReviewView(item, self.currentTab == R.id.review_list);
                    self.reviewItems.add(item);
                    ++self.tempCount;
                    Intent intent = new Intent("update_review");
                    // The news id comes from the constructor, not from the activity's fields.
                    intent.putExtra("news_id", newsId);
                    intent.putExtra("newscomment", item);
                    // The count is taken after the increment. For example, 3 comments become 4,
                    // and 4 is broadcast.
                    intent.putExtra("comment_count", self.tempCount);
                    self.sendBroadcast(intent);
                    EditText editText = (EditText)self.findViewById(R.id.edittext);
                    editText.setHint(self.getString(R.string.newsreview_tag));
                    // The share text is the first picture URL if there is one, otherwise the
                    // content cut to 12 characters. For example, "Hello world, today" becomes
                    // "Hello world,".
                    String shareText;
                    if (self.picUrls.size() > 0) {
                        shareText = self.picUrls.get(0);
                    } else {
                        shareText = self.contentText.getText().toString();
                        if (shareText.length() > 12) {
                            shareText = shareText.substring(0, 12);
                        }
                    }
                    editText.setText("");
                    // After posting, the reply target returns to the publisher. The send button's
                    // tag is updated to match, so the next comment is addressed to the post
                    // itself.
                    self.hfUserId = self.publisherUserId;
                    ((Button)self.findViewById(R.id.send)).setTag(self.hfUserId);
                } else {
                    ToastUtil.showToast(self, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
