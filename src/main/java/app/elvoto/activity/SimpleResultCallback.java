/*
 * Response handler for industry-screen operations whose only follow-up is a full reload. The JSON
 * text is parsed and its code compared with "0". On success, loadUserIndustries fetches the list
 * again. A null response leaves only the indicator change, and a parse error is logged.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

/**
 * Hides the loading indicator and shows the server's msg for any code other than "0"; success
 * reloads the list.
 */
class SimpleResultCallback implements ResponseListener {
    final IndustryCirGroupActivity activity;

    SimpleResultCallback(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        // This runs before the null check and the parsing, so the indicator clears even for an
        // empty or unreadable response.
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                String str = (String) obj;
                JSONObject result = new JSONObject(str);
                String code = result.getString("code");
                if (code == null || !code.equals("0")) {
                    String msg = result.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                } else {
                    activity.loadUserIndustries();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
