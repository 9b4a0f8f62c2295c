/*
 * Hides the loader in every case. On a reply with code "0" it reloads the list through onRefresh;
 * any other code shows the server's "msg" as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupRefreshCallback implements ResponseListener {
    final CirGroupManagerActivity activity;

    CirGroupRefreshCallback(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code.equals("0")) {
                    activity.onRefresh();
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // A reply that is not JSON or lacks "code" is only printed, and the list stays as
                // it was.
                e.printStackTrace();
            }
        }
    }
}
