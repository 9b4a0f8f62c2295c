/*
 * Turns the circle card update response into a toast. Code "0" shows a fixed success string, and
 * any other code shows the server's own "msg" text.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/** Shows the result of the circle card update. */
class CircleInfoCallback2 implements ResponseListener {

    final CreateCircleStep3Activity activity;

    CircleInfoCallback2(CreateCircleStep3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                String str = (String) result;
                JSONObject jsonObject = new JSONObject(str);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToastRes(activity, R.string.mod_circlecard_suss, Toast.LENGTH_SHORT);

                } else {
                    // A failure body without "msg" throws here and is only logged, so no toast
                    // appears; a null result also shows nothing.
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }
}
