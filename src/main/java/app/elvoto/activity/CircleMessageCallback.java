/*
 * Handles a reply on the circle detail screen by hiding the loading indicator and, for a code
 * other than "0", showing the server's msg as a toast; success has no other effect.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 请求结果回调 ====================
class CircleMessageCallback implements ResponseListener {
    final CircleDetailActivity activity;

    CircleMessageCallback(CircleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String order = joo.getString("code");
                // msg is read before the code check, so even a success reply without msg throws
                // into the catch, which only logs.
                String text = joo.getString("msg");

                if (!order.equals("0")) {
                    ToastUtil.showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
