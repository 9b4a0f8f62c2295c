/*
 * Handles the reply to a circle-group action. It hides the loading indicator, then on code "0"
 * shows a success toast and reloads through onRefresh; otherwise it toasts the server's "msg".
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupActionCallback implements ResponseListener {
    final CirGroupManagerActivity activity;

    CirGroupActionCallback(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // The loader is hidden first, so it is dismissed even when the reply is null or fails to
        // parse.
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    ToastUtil.showToastRes(activity, R.string.action_suess, Toast.LENGTH_SHORT);
                    activity.onRefresh();
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // Parse errors are only printed, and the user sees no message.
                e.printStackTrace();
            }
        }
    }
}
