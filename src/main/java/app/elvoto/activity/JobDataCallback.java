/*
 * Stores and parses job data from a server reply. On code "0" with non-empty data, the text is
 * written as UTF-8 to jobdata.txt under PhotoUtils.appDir and then handed to
 * JobCirDataTools.INSTANCE.parse. Other codes show msg as a toast.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.JobCirDataTools;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

// ==================== 职业数据请求回调类 ====================
class JobDataCallback implements ResponseListener {

    final AddBigCirActivity activity;

    JobDataCallback(AddBigCirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        try {
            if (obj != null) {
                JSONObject joo = new JSONObject((String) obj);

                String str = joo.getString("code");
                if (str != null && str.equals("0")) {
                    String data = joo.getString("data");

                    // An empty data string is neither written nor parsed.
                    if (data != null && data.length() > 0) {
                        // The file is written before parsing, so a write error skips the parse as
                        // well.
                        FileUtils.writeFile(PhotoUtils.appDir, "jobdata.txt",
                                data.getBytes("utf-8"));
                        JobCirDataTools.INSTANCE.parse(data);
                    }

                } else {
                    String text = joo.getString("msg");
                    ToastUtil
                            .showToast(activity, text, Toast.LENGTH_SHORT);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
