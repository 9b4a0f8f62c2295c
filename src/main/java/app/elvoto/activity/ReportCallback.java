/*
 * Completes a report request. On code 0 it closes operationPopup, shows a success toast and saves
 * "isReported" under reportKey in the given SharedPreferences; otherwise it toasts the server's
 * msg. The loading indicator is hidden first for every reply, including null.
 */
package app.elvoto.activity;

import android.content.SharedPreferences;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReportCallback implements ResponseListener {
    final CircleNewsActivity activity;
    private final SharedPreferences preferences;
    private final String reportKey;

    ReportCallback(CircleNewsActivity circleNewsActivity, SharedPreferences preferences, String reportKey) {
        this.activity = circleNewsActivity;
        this.preferences = preferences;
        this.reportKey = reportKey;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false,R.string.connecting);
        if(response != null){
            try {
                JSONObject jObject = new JSONObject((String) response);
                String code = jObject.getString("code");

                if(code != null &&  code.equals("0")){
                    activity.dismissPopup(activity.operationPopup);
                    ToastUtil.showToastRes(activity, R.string.report_suss, Toast.LENGTH_SHORT);
                    //存储鉴报标志
                    preferences.edit().putString(reportKey, "isReported").commit();
                }else{
                    // msg is read only on failure, so a success reply does not need a msg key.
                    String msg = jObject.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
