/*
 * Handles the server reply to a friend request sent from the members screen. It hides the loading
 * indicator, then shows either a "request sent" toast or the server's own message.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ApplyFriendResponseHandler implements ResponseListener {

    final CircleMembersActivity activity;

    ApplyFriendResponseHandler(CircleMembersActivity activity) {
        super();
        this.activity = activity;
    }

    public void onResult(Object result) {
        activity.showLoading(false, R.string.connecting);
        // A code of "0" counts as success, and any other code shows the reply's "msg". A null
        // result only hides loading, and a parse failure is printed and otherwise ignored.
        try {
            if (result != null) {
                JSONObject jsonObject = new JSONObject((String) result);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToastRes(activity, R.string.apply_has_sent, Toast.LENGTH_SHORT);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
