/*
 * Handles the response to submitting the user's profile details. On code "0", the response is
 * saved through saveUserInfo and the main tab screen is requested twice: once through
 * startActivityDelayed with a new Handler and once directly through openActivity. Any other code
 * shows the server's msg. The loading indicator is hidden first, whatever the response.
 */
package app.elvoto.activity;

import android.os.Handler;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UserInfoCallback implements ResponseListener {
    final InputUserInfoActivity activity;

    UserInfoCallback(InputUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                String str = (String) obj;
                JSONObject result = new JSONObject(str);
                String code = result.getString("code");
                if (code != null && code.equals("0")) {
                    activity.saveUserInfo(result);
                    // new Handler() binds to the looper of the thread that runs this callback.
                    Handler handler = new Handler();
                    InputUserInfoActivity.startActivityDelayed(MainTabActivity3.class, handler);
                    activity.openActivity(MainTabActivity3.class);
                } else {
                    String msg = result.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
