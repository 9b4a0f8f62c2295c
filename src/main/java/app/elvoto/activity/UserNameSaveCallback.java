/*
 * Handles the reply after the account's phone number is changed. On code "0" it shows a success
 * toast and stores phone as user_name in the default preferences and the UserInfo singleton. It
 * then closes this screen and opens MySettingActivity; any other code shows the server's msg.
 */
package app.elvoto.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import lww.wecircle.App.App;
import lww.wecircle.R;
import lww.wecircle.datamodel.UserInfo;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class UserNameSaveCallback implements ResponseListener {

    final ModPhoneBindNextActivity activity;
    private final String phone;

    UserNameSaveCallback(ModPhoneBindNextActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onResult(Object object) {
        // Loading is hidden first, so it clears even for null or unparseable replies.
        activity.showLoading(false, R.string.connecting);
        if (object != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                // A missing "msg" reads as empty, so it does not stop the code check.
                String msg = jsonObject.optString("msg");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToast(activity, activity.getString(R.string.notic_modphonesuss_activity), Toast.LENGTH_SHORT);
                    App app = (App) activity.getApplication();
                    SharedPreferences prefs = app.getDefaultPrefs();
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("user_name", phone);
                    // commit writes the preference synchronously before the screen switches. The
                    // in-memory UserInfo copy is also set, so both sources hold the new name.
                    editor.commit();
                    UserInfo.getInstance().user_name = phone;
                    activity.finish();
                    activity.openActivity(MySettingActivity.class);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
