/*
 * Handles the login reply. It hides the loading indicator, then on code "0" checks that
 * data.user_id is present, saves the user info from the reply, schedules and opens
 * MainTabActivity3, and records a login_key analytics event. Other codes toast the reply's "msg",
 * and any exception toasts requrlexception.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class LoginResponseCallback implements ResponseListener {

    final LoginActivity activity;

    LoginResponseCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {

        activity.showLoading(false, R.string.connecting);
        // A null result only hides the indicator, and no toast appears.
        if (result != null) {
            try {

                JSONObject rs = new JSONObject((String) result);
                String code = rs.getString("code");
                if (code != null && code.equals("0")) {
                    // getString throws when "data" or "user_id" is missing. The main tab then
                    // never opens, and saveUserInfo is not run.
                    String data = rs.getString("data");
                    JSONObject dataObj = new JSONObject(data);
                    String userId = dataObj.getString("user_id");

                    // saveUserInfo receives the whole reply object, not the parsed data object.
                    activity.saveUserInfo(rs);

                    // MainTabActivity3 is both scheduled through the activity's handler here and
                    // opened directly on the next line.
                    LoginActivity.startActivityDelayed(MainTabActivity3.class, activity.handler);

                    activity.openActivity(MainTabActivity3.class);
                    // The analytics event is sent only after both navigation calls return without
                    // throwing.
                    com.umeng.analytics.MobclickAgent.onEvent(activity, "login_key");
                } else {
                    String msg = rs.getString("msg");
                    ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
            }
        }

    }
}
