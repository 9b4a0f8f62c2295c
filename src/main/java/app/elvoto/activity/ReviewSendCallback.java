/*
 * Handles the server reply to a posted comment. On code "0" it clears the input, rebuilds the new
 * comment as a ReviewListItem from the reply's data, and broadcasts update_review with it and the
 * raised comment count. It then resets the input and hides the smiley row.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import lww.wecircle.R;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;

import org.json.JSONObject;

class ReviewSendCallback implements ResponseListener {
    final CircleNewsActivity activity;
    private final int commentCount;
    private final String newsId;

    ReviewSendCallback(final CircleNewsActivity act, final int cc, final String nid) {
        activity = act;
        commentCount = cc;
        newsId = nid;
    }

    @Override
    public void onResult(Object obj) {
        // Loading is hidden before any check, so it also ends on a null or failed reply; codes
        // other than "0" do nothing more.
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject json = new JSONObject((String) obj);
                String code = json.getString("code");
                if (code != null && code.equals("0")) {
                    ((EditText) activity.findViewById(R.id.edittext)).setText("");
                    String data = json.getString("data");
                    JSONObject object = new JSONObject(data);
                    String comment = object.getString("comment");
                    String commentTime = object.getString("comment_time");
                    String fromUserAvatar = object.getString("from_user_avatar");
                    String fromUserNickName = object.getString("from_user_nick_name");
                    String fromUserid = object.getString("from_userid");
                    String id = object.getString("id");
                    String newsIdObj = object.getString("news_id");
                    String toUserAvatar = object.getString("to_user_avatar");
                    String toUserNickName = object.getString("to_user_nick_name");
                    String toUserid = object.getString("to_userid");
                    // The final argument is a constant 1 for every item built here.
                    ReviewListItem item = new ReviewListItem(comment, commentTime,
                            fromUserAvatar, fromUserNickName, fromUserid, id,
                            newsIdObj, toUserAvatar, toUserNickName, toUserid, 1);
                    // The count is the one given at construction plus one, so 4 becomes 5; it is
                    // not read from the reply.
                    int ccc = commentCount + 1;
                    Intent intent = new Intent("update_review");
                    // The broadcast uses the news id given at construction, not the reply's
                    // news_id.
                    intent.putExtra("news_id", newsId);
                    intent.putExtra("newscomment", item);
                    intent.putExtra("comment_count", ccc);
                    activity.sendBroadcast(intent);
                    ((EditText) activity.findViewById(R.id.edittext)).setHint(activity
                            .getString(R.string.newsreview_tag));
                    ((EditText) activity.findViewById(R.id.edittext)).setText("");
                    activity.findViewById(R.id.smilell).setVisibility(View.GONE);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
