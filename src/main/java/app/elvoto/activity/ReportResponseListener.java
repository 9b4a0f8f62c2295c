/*
 * Shows the outcome of a report request from the news detail screen: a success toast on code "0",
 * and the server's message for any other code.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ReportResponseListener implements ResponseListener {
    final NewsDetailActivity activity;

    ReportResponseListener(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false, R.string.connecting);
        if (response != null) {
            try {
                JSONObject json = new JSONObject((String) response);
                String code = json.getString("code");
                if ((code != null) && (code.equals("0"))) {
                    ToastUtil.showToastRes(activity, R.string.report_suss, Toast.LENGTH_SHORT);
                } else {
                    // msg is read only here, so a success reply needs no msg key.
                    String msg = json.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // Unlike the other response listeners, a parse failure here also tells the user,
                // through a request-error toast.
                ToastUtil.showToastRes(activity, R.string.requrlexception, Toast.LENGTH_SHORT);
            }

        }


    }
}
