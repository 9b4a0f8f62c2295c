/*
 * Handles the reply to updating a signature from the signature editor. On code "0" it stores the
 * sent signature under "signa_ture" in the app defaults; otherwise it shows the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * 签名修改回调操作
 *
 */
class SignatureUpdateCallback implements ResponseListener {

    final UserInfoUpdateSignatureActivity activity;
    private final String   signature;


    SignatureUpdateCallback(UserInfoUpdateSignatureActivity activity, String sig) {
        this.activity = activity;
        this.signature = sig;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject jsonobj = new JSONObject((String) result);
                String code = jsonobj.getString("code");
                // Unlike SignatureSaveCallback, success here changes only the stored default;
                // UserInfo.signa_ture is not touched in this callback, and no screen is closed.
                if (code != null && code.equals("0")) {
                    ((App) activity.getApplication())
                            .putDefaultString("signa_ture", signature);
                } else {
                    String msg = jsonobj.getString("msg");
                    ToastUtil.showToast(activity, msg,
                            Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
