/*
 * Handles a server response whose only effect on success is reloading the user's industries. Code
 * "0" calls loadUserIndustries, and any other code shows the server's msg as a short toast. A null
 * response changes nothing, and parse errors are only logged.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class RefreshCallback implements ResponseListener {
    final IndustryCirGroupActivity activity;

    RefreshCallback(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        if (obj != null) {
            try {
                String str = (String) obj;
                JSONObject result = new JSONObject(str);
                String code = result.getString("code");
                if (code != null && code.equals("0")) {
                    activity.loadUserIndustries();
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
