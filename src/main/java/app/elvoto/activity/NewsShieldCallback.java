/*
 * Handles the reply to a shield request for the shown post. On code "0" it shows the shield_succss
 * string and finishes the activity. On "2440" it shows the server's msg and stays open. Other
 * codes have no visible effect, and parse errors are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class NewsShieldCallback implements ResponseListener {

    final NewsDetailActivity activity;

    NewsShieldCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            try {
                JSONObject jo = new JSONObject((String)result);
                String code = jo.getString("code");
                String msg = jo.getString("msg");

                if (code != null && code.equals("0")) {
                    ToastUtil.showToast((Context)activity, activity.getString(R.string.shield_succss), Toast.LENGTH_LONG);
                    activity.finish();
                } else if (code.equals("2440")) {
                    ToastUtil.showToast((Context)activity, msg, Toast.LENGTH_LONG);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
