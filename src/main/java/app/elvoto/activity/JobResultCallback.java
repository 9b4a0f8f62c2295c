/*
 * A non-null reply with code "0" reloads the user's jobs through loadUserJobs, and any other code
 * shows the server's "msg". Unlike JobErrorCallback it leaves the loading indicator alone. Null
 * replies are ignored, and parse errors are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class JobResultCallback implements ResponseListener {
    final JobCirGroupActivity activity;

    JobResultCallback(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(Object messages) {
        if (messages != null) {
            try {
                JSONObject data = new JSONObject((String)messages);
                // Despite its name, userid holds the reply's "code" value.
                String userid = data.getString("code");
                if(userid != null && userid.equals("0")) {
                    activity.loadUserJobs();
                } else {
                    String msg = data.getString("msg");
                    ToastUtil.showToast((Context) activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
