/*
 * Opens a web page returned by the server. On code "0" it starts mWebview with the URL from data
 * and model 1; any other code toasts the server's msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class OpenWebCallback implements ResponseListener {
    final AllNewsActivity activity;

    OpenWebCallback(AllNewsActivity allNewsActivity) {
        this.activity = allNewsActivity;
    }

    @Override
    public void onResult(Object result) {
        // Hidden first, so the indicator closes on every reply, including a null one.
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jsonObj = new JSONObject((String) result);
                String code = jsonObj.getString("code");
                // msg is read before the code check; it is optional, so a reply without msg still succeeds.
                String msg = jsonObj.optString("msg");
                if (code != null && code.equals("0")) {
                    // data holds the URL string itself. A code "0" reply without data throws here
                    // and is only logged.
                    String url = jsonObj.getString("data");
                    Intent webIntent = new Intent(this.activity, mWebview.class);
                    webIntent.putExtra("url", url);
                    webIntent.putExtra("model", 1);
                    this.activity.startActivity(webIntent);
                } else {
                    ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
