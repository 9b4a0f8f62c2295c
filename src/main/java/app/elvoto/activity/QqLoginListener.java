/*
 * Receives the outcome of QQ authorization. Cancel and error each show a long toast. Completion
 * parses the response for access_token and openid and passes them, with the app id string, to
 * fetchQqUserInfo.
 */
package app.elvoto.activity;

import android.widget.Toast;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import lww.wecircle.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ授权登录回调
 */
class QqLoginListener implements IUiListener {
    QqLoginListener(RegisterOrLoginActivity registerOrLoginActivity) {
        this.activity = registerOrLoginActivity;
    }

    final RegisterOrLoginActivity activity;

    @Override
    public void onCancel() {
        Toast.makeText(activity, activity.getString(R.string.cancel_oauth), Toast.LENGTH_LONG).show();
    }

    @Override
    public void onComplete(Object response) {
        // The response is read through toString, so its text must be a JSON object carrying both
        // keys.
        String access_token = null;
        String openID = null;
        try {
            // Both access_token and openid must be present. A missing key is only logged, and
            // fetchQqUserInfo is not called.
            JSONObject obj = new JSONObject(response.toString());
            access_token = obj.getString("access_token");
            openID = obj.getString("openid");
            activity.fetchQqUserInfo(access_token, "YOUR_QQ_APP_ID", openID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {
        // The details in uiError are not shown; only a fixed message appears.
        Toast.makeText(activity, "授权失败", Toast.LENGTH_LONG).show();
    }
}
