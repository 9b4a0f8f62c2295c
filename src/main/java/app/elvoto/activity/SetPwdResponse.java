/*
 * Handles the reply to setting or resetting a password. It hides the loading view, then on code
 * "0" shows a success toast and closes the screen; otherwise it shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class SetPwdResponse implements ResponseListener {

    final SetOrResetPwdActivity activity;

    SetPwdResponse(SetOrResetPwdActivity sorpActivity){
        activity = sorpActivity;
    }

    @Override
    public void onResult(Object result) {
        // 密码重置结果返回
        activity.showLoading(false, R.string.connecting);
        // A null reply only hides loading; the screen stays open and no message is shown.
        if (result != null) {
            try {
                JSONObject jsono = new JSONObject((String) result);
                String code = jsono.getString("code");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToastRes(activity, R.string.fogot_mod_pwd_suss, Toast.LENGTH_SHORT);
                    activity.finish();
                } else {
                    // A missing msg key throws here, and the catch prints the error without
                    // showing a toast.
                    String msg = jsono.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
