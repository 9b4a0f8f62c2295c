/*
 * Handles the server's reply to a request. A JSON reply whose "code" is "0" closes the activity
 * with RESULT_OK, and any other code shows the reply's "msg" as a short toast.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AddBigCirCallback implements ResponseListener {
    final AddBigCirActivity activity;

    AddBigCirCallback(AddBigCirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        if (obj != null) {
            try {
                // The reply is read as a JSON string. A null reply does nothing, and a parse
                // failure or a missing key is caught and only printed.
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    activity.finishWithResult(Activity.RESULT_OK);
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
