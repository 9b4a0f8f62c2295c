/*
 * Handles the reply to a save request. It hides the loader, then on code "0" reloads the circles
 * through loadCompanyCircles; other codes toast the server's "msg".
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CirGroupSaveCallback implements ResponseListener {
    final CirGroupManagerActivity activity;

    CirGroupSaveCallback(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        activity.showLoading(false, R.string.connecting);
        if (obj != null) {
            try {
                JSONObject jsonObject = new JSONObject((String) obj);
                String code = jsonObject.getString("code");
                if (code != null && code.equals("0")) {
                    activity.loadCompanyCircles();
                } else {
                    String msg = jsonObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                // On a parse failure the error is printed only, so the loader is hidden but
                // nothing is reloaded or shown.
                e.printStackTrace();
            }
        }
    }
}
