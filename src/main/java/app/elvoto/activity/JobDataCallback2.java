/*
 * Handles the job data reply. On code "0" with a non-empty "data" string, the string is saved as
 * UTF-8 to jobdata.txt in PhotoUtils.appDir, then parsed by JobCirDataTools.INSTANCE. Other codes
 * show the server's "msg". Null replies are ignored, and exceptions are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.JobCirDataTools;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class JobDataCallback2 implements ResponseListener {
    final JobCirGroupActivity activity;

    JobDataCallback2(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onResult(Object messages) {
        if (messages != null) {
            try {
                JSONObject data = new JSONObject((String)messages);
                String code = data.getString("code");
                if(code != null && code.equals("0")) {
                    String jobData = data.getString("data");
                    if(jobData != null && jobData.length() > 0) {
                        // The file is written before parsing, so the raw data is saved even if
                        // parse then throws.
                        FileUtils.writeFile(PhotoUtils.appDir, "jobdata.txt", jobData.getBytes("utf-8"));
                        JobCirDataTools.INSTANCE.parse(jobData);
                    }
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
