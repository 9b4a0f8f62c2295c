/*
 * Handles the reply to saving a signature from the user center. On code "0" it stores the new
 * signature under "signa_ture" in the app's default settings and in the shared UserInfo; otherwise
 * it shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 签名保存回调操作
 *
 */
class SignatureSaveCallback implements ResponseListener {
    private final String   signature;

    /**
     * signature is the value that was sent, kept so the success branch can record it without
     * reading it back from the reply.
     */
    SignatureSaveCallback(UserInfoCenterActivity activity, String sig) {
        this.activity = activity;
        this.signature = sig;
    }

    final UserInfoCenterActivity activity;
    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                if (code != null && code.equals("0")) {
                    ((App) activity.getApplication()).putDefaultString(
                            "signa_ture", signature);
                    UserInfo.getInstance().signa_ture = signature;

                } else {
                    String msg = jsonObj.getString("msg");
                    ToastUtil.showToast(activity, msg,
                            Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
