/*
 * Handles the reply to reporting a news item. On code "0" it closes the confirmation popup shared
 * with deletion and toasts report success; any other code toasts the server's msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReportNewsCallback implements ResponseListener {
    final AllNewsActivity activity;

    ReportNewsCallback(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void onResult(Object result) {
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                String code = new JSONObject((String) result).getString("code");
                if (code == null || !code.equals("0")) {
                    // The reply is parsed again only to read msg, and the popup stays open on
                    // failure.
                    ToastUtil.showToast(this.activity, new JSONObject((String) result).getString("msg"), Toast.LENGTH_SHORT);
                    return;
                }
                this.activity.dismissPopup(this.activity.deleteConfirmPopup);
                ToastUtil.showToastRes(this.activity, R.string.report_suss, Toast.LENGTH_SHORT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
