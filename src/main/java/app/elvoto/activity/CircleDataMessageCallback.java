/*
 * Reply handler for a CircleDataActivity request whose success needs no follow-up. It hides the
 * loading indicator and toasts msg only when code is not "0".
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleDataMessageCallback implements ResponseListener {
    final CircleDataActivity activity;

    CircleDataMessageCallback(CircleDataActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object cirinfoobj) {
        activity.showLoading(false, R.string.connecting);
        if (cirinfoobj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) cirinfoobj);
                String code = jsonObject.getString("code");
                // msg is read before the code check, so a success reply without msg also lands in
                // the catch, which only prints the error.
                String msg = jsonObject.getString("msg");
                if (!code.equals("0")) {
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
