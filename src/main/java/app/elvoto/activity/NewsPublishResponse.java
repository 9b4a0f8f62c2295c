/*
 * Handles the reply to publishing news. It hides the loading view and stores first_pic as newsTag
 * for sharing. On code "0" it clears the text box and finishes with result 1, then either closes
 * the screen or hands the returned data to the activity handler as message 1111 to share. Other
 * codes show the server's msg.
 */
package app.elvoto.activity;

import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 新鲜事发布信息接口返回处理
 *
 */
class NewsPublishResponse implements ResponseListener {
    final WriteNewsActivity activity;

    NewsPublishResponse(WriteNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Loading is hidden before the null check, so a null reply still clears it.
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                // code must be present; a missing code throws before the success check, so
                // nothing is cleared or shared. data and first_pic may be absent.
                JSONObject jsonobj = new JSONObject((String) result);
                String code = jsonobj.getString("code");
                String data = jsonobj.optString("data", null);
                // optString without a default gives an empty value when first_pic is absent, so
                // newsTag is never null from this line.
                String first_pic = jsonobj.optString("first_pic");
                // 分享时使用的 first_pic
                activity.newsTag = first_pic;
                if (code != null && code.equals("0")) {
                    ((EditText) activity.findViewById(R.id.edittext)).setText("");
                    activity.finishWithResult(1);
                    // With shareTarget -1 or no data the screen closes at once. Otherwise data
                    // goes to WriteNewsHandler, which reads it as the news id for the share link.
                    if (activity.shareTarget == -1 || data == null) {
                        activity.finish();
                    } else {
                        //这里就是分享
                        Message msg = new Message();
                        msg.obj = data;
                        msg.what = 1111;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    // A missing msg key throws here and ends in the catch with no toast.
                    ToastUtil.showToast(activity, jsonobj.getString("msg"),
                            Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
