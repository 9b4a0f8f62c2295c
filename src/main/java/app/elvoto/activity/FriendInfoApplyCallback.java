/*
 * Handles the reply to an apply request made from FriendInfoActivity. The loading indicator is
 * hidden. Code "0" then shows the apply_has_sent toast and any other code shows the server's msg;
 * no dialog is closed here, unlike CircleApplyCallback.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class FriendInfoApplyCallback implements ResponseListener {
    FriendInfoActivity activity;

    FriendInfoApplyCallback(FriendInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // This runs before the null check, so a failed request still hides the loading indicator.
        activity.showLoading(false, R.string.connecting);
        if (null != result) {
            try {
                JSONObject resultObject = new JSONObject((String) result);
                String code = resultObject.getString("code");
                if (null != code && code.equals("0")) {
                    ToastUtil.showToastRes(activity, R.string.apply_has_sent, Toast.LENGTH_SHORT);
                } else {
                    String msg = resultObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                // A non-JSON reply or missing keys are only printed, and the user sees no toast.
                ex.printStackTrace();
            }
        }

    }
}
