/*
 * Reloads a news post's comment list into NewsDetailActivity from a JSON reply with "code", "msg"
 * and "data" fields. On code "0" it replaces reviewItems, sets tempCount to the new size and, when
 * replyType is "2", also fills the replied and unreplied notice lists and their tab labels. It
 * then calls switchTab with the current tab to redraw. Code "2441" shows the server message and
 * closes the activity. Any parse failure is only printed, leaving whatever was updated before it.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.NoticeItem;
import lww.wecircle.datamodel.ReviewListItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsCommentsLoadCallback implements ResponseListener {
    final NewsDetailActivity activity;
    /**
     * Only the value "2" makes onResult also read the notice reply lists. Any other value loads
     * comments only.
     */
    private final String replyType;

    NewsCommentsLoadCallback(final NewsDetailActivity activity, final String replyType) {
        this.activity = activity;
        this.replyType = replyType;
    }

    @Override
    public void onResult(Object result) {
        // A null result changes nothing on the activity.
        if (result != null) {
            try {
                JSONObject jo = new JSONObject((String)result);
                // "data" is read before the code is checked. A reply without a "data" key throws
                // into the catch, so it never reaches the "2441" branch either.
                String data = jo.getString("data");
                String code = jo.getString("code");
                String msg = jo.getString("msg");
                if (code.equals("0")) {
                    JSONObject data0 = new JSONObject(data);
                    String commentDatas = data0.getString("comment_info");
                    JSONArray arr = new JSONArray(commentDatas);
                    // The list is cleared before refilling, so a successful reply replaces the old
                    // comments. If an element lacks a field, the loop stops in the catch with the
                    // list only partly refilled.
                    this.activity.reviewItems.clear();
                    for (int i = 0; i < arr.length(); i++) {
                        ReviewListItem item = new ReviewListItem(
                            arr.getJSONObject(i).getString("comment"),
                            arr.getJSONObject(i).getString("comment_time"),
                            arr.getJSONObject(i).getString("from_user_avatar"),
                            arr.getJSONObject(i).getString("from_user_nick_name"),
                            arr.getJSONObject(i).getString("from_userid"),
                            arr.getJSONObject(i).getString("id"),
                            arr.getJSONObject(i).getString("news_id"),
                            arr.getJSONObject(i).getString("to_user_avatar"),
                            arr.getJSONObject(i).getString("to_user_nick_name"),
                            arr.getJSONObject(i).getString("to_userid"),
                            arr.getJSONObject(i).getInt("can_del")
                            );
                        this.activity.reviewItems.add(item);
                    }
                    // tempCount starts from the number of comments parsed here. Post and delete
                    // callbacks later adjust it by one.
                    this.activity.tempCount = this.activity.reviewItems.size();
                    if (this.replyType.equals("2")) {
                        String noticeList = data0.getString("reply_user_arr");
                        JSONArray arr1 = new JSONArray(noticeList);
                        for (int i = 0; i < arr1.length(); i++) {
                            // The notice lists are appended to without being cleared, so each load
                            // adds to whatever they already hold.
                            activity.hasReceiveNotices.add(new NoticeItem(
                                arr1.getJSONObject(i).getString("avatar"),
                                arr1.getJSONObject(i).getString("nick_name"),
                                arr1.getJSONObject(i).getString("reply_time"),
                                arr1.getJSONObject(i).getString("user_id"),
                                arr1.getJSONObject(i).getString("is_friend"))
                                );
                        }
                        noticeList = data0.getString("un_reply_user_arr");

                        arr1 = new JSONArray(noticeList);
                        for (int i = 0; i < arr1.length(); i++) {
                            // Unreplied entries get a null reply time, since those users have not
                            // replied.
                            activity.noReceiveNotices.add(new NoticeItem(
                                arr1.getJSONObject(i).getString("avatar"),
                                arr1.getJSONObject(i).getString("nick_name"),
                                null,
                                arr1.getJSONObject(i).getString("user_id"),
                                arr1.getJSONObject(i).getString("is_friend"))
                                );
                        }
                        // The tab labels use the server's counts, not the sizes of the lists built
                        // above.
                        int count0 = data0.getInt("reply_user_cnt");
                        int count1 = data0.getInt("un_reply_user_cnt");
                        ((TextView) this.activity.findViewById(R.id.hasreceive_list)).setText(String.format(this.activity.getResources().getString(R.string.has_receive_s), count0));
                        ((TextView) this.activity.findViewById(R.id.noreceive_list)).setText(String.format(this.activity.getResources().getString(R.string.no_receive), count1));
                    }
                    // Redraws the tab that was already selected so it shows the freshly loaded
                    // data.
                    this.activity.switchTab(this.activity.currentTab);
                } else if (code.equals("2441")) {
                    // For "2441", the server's own msg text is shown before the screen closes.
                    ToastUtil.showToast((Context)this.activity, msg, Toast.LENGTH_SHORT);
                    this.activity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
