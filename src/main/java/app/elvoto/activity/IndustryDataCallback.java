/*
 * Handles the server response that carries industry data. On code "0", the data string is written
 * as UTF-8 to industrys.txt in the app directory and then parsed into the shared
 * IndustryCirDataTools_N instance. Any other code shows the server's msg as a toast. A null
 * response does nothing, and errors are only logged.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.FileUtils;
import lww.wecircle.utils.IndustryCirDataTools_N;
import lww.wecircle.utils.PhotoUtils;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class IndustryDataCallback implements ResponseListener {
    final IndustryCirGroupActivity activity;

    IndustryDataCallback(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object obj) {
        if (obj != null) {
            try {
                String str = (String) obj;
                JSONObject result = new JSONObject(str);
                String code = result.getString("code");
                if (code != null && code.equals("0")) {
                    String data = result.getString("data");
                    // An empty data string is neither written nor parsed, so the file on disk
                    // keeps its earlier content.
                    if (data != null && data.length() > 0) {
                        FileUtils.writeFile(PhotoUtils.appDir, "industrys.txt", data.getBytes("utf-8"));
                        IndustryCirDataTools_N.INSTANCE.parse(data);
                    }
                } else {
                    String msg = result.getString("msg");
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
