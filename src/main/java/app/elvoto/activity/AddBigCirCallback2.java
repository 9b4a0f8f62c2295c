/*
 * Handles the server reply to an add-circle request made from AddBigCirActivity. A reply whose
 * code is "0" closes the screen with RESULT_OK, and any other code shows the reply's msg as a
 * short toast.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AddBigCirCallback2 implements ResponseListener {
    final AddBigCirActivity activity;

    AddBigCirCallback2(AddBigCirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // A null reply is ignored. A parse error or a missing key is only printed, and the screen
        // stays open.
        if (obj != null) {
            try {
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
