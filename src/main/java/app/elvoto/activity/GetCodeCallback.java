/*
 * Handles the reply to the get-code request on the phone rebinding screen. It hides the loading
 * indicator, then shows a success toast for code "0" or the server's msg otherwise.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class GetCodeCallback implements ResponseListener {

    final ModPhoneBindNextActivity activity;

    GetCodeCallback(ModPhoneBindNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object) {
        activity.showLoading(false, R.string.connecting);
        // A null reply only hides the loading indicator. A parse error is printed and shows no
        // toast.
        if (object != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                // A reply without "msg" yields an empty message instead of throwing.
                String msg = jsonObject.optString("msg");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToast(activity, activity.getString(R.string.notice_getcodesuss_activity), Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
