/*
 * Handles the server reply after a comment or reply is posted on a notice. On code "0" it rebuilds
 * the new comment from the returned data and broadcasts "update_review" with the news id, the
 * comment and the count raised by one. It then resets and hides the reply bar and reloads the
 * list.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class PostReviewResponseHandler implements ResponseListener {
    final CirNoticesActivity activity;
    /**
     * The notice's count when the reply was sent; the broadcast count is derived from it, not from
     * the server.
     */
    private final int commentCount;
    private final String newsId;

    PostReviewResponseHandler(CirNoticesActivity cirNotice, int commentCount, String newsId) {
        activity = cirNotice;
        this.commentCount = commentCount;
        this.newsId = newsId;
    }

    @Override
    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                if (code != null && code.equals("0")) {
                    String data = jsonObj.getString("data");
                    JSONObject objData = new JSONObject(data);
                    // The trailing 1 sits where the list parser passes can_del, so the new comment
                    // is built with can_del 1.
                    ReviewListItem rev = new ReviewListItem(objData.getString("comment"),
                            objData.getString("comment_time"),
                            objData.getString("from_user_avatar"),
                            objData.getString("from_user_nick_name"),
                            objData.getString("from_userid"),
                            objData.getString("id"),
                            objData.getString("news_id"),
                            objData.getString("to_user_avatar"),
                            objData.getString("to_user_nick_name"),
                            objData.getString("to_userid"),
                            1);
                    // For example, a notice with 4 comments broadcasts comment_count 5.
                    int comment_count = commentCount + 1;
                    Intent intent = new Intent("update_review");
                    intent.putExtra("news_id", newsId);
                    intent.putExtra("newscomment", rev);
                    intent.putExtra("comment_count", comment_count);
                    activity.sendBroadcast(intent);
                    ((EditText) activity.findViewById(R.id.edittext)).setHint(activity.getString(R.string.newsreview_tag));
                    ((EditText) activity.findViewById(R.id.edittext)).setText("");
                    // The reply bar is hidden only on success; after a failed code its text stays
                    // for another try.
                    activity.findViewById(R.id.smilell).setVisibility(View.GONE);
                    activity.onRefresh(); // nothing on this screen hears update_review: the list reloads
                }
            } catch (Exception e) {
                // Errors are only printed; the loading indicator was already hidden above.
                e.printStackTrace();
            }
        }
    }
}
