/*
 * Handles the reply to the first step of phone rebinding. It hides the loading indicator, then on
 * code "0" closes this screen and opens ModPhoneBindNextActivity; otherwise it shows the server's
 * msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class PhoneBindCallback implements ResponseListener {

    final ModPhoneBindActivity activity;

    PhoneBindCallback(ModPhoneBindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object object) {
        activity.showLoading(false, R.string.connecting);
        if (object != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) object);
                String code = jsonObject.getString("code");
                // msg is read with getString, so a reply without it throws before the code check
                // and neither branch runs.
                String msg = jsonObject.getString("msg");
                if (code != null && code.equals("0")) {
                    activity.finish();
                    activity.openActivity(ModPhoneBindNextActivity.class);
                } else {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
