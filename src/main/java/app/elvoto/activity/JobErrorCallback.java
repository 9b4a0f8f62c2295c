/*
 * Handles a reply for a job circle action. The loading indicator is hidden first on every reply,
 * including null. A non-"0" code shows the server's "msg" in a toast, while "0" reloads the user's
 * jobs through loadUserJobs. Exceptions are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class JobErrorCallback implements ResponseListener {
    final JobCirGroupActivity activity;

    JobErrorCallback(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(Object messages) {
        activity.showLoading(false, R.string.connecting);
        if (messages != null) {
            try {
                JSONObject data = new JSONObject((String)messages);
                String code = data.getString("code");
                if(code == null || !code.equals("0")) {
                    String msg = data.getString("msg");
                    ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
                } else {
                    activity.loadUserJobs();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
