/*
 * Handles a reply whose "data" field is a URL. It hides the loading indicator, and on code "0"
 * opens mWebview with that URL and model 1. Any other code shows the server's "msg" text as a
 * toast. Parse errors are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class NewsDetailWebCallback implements ResponseListener {
    final NewsDetailActivity activity;


    NewsDetailWebCallback(NewsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // The loading indicator is hidden before any check, so it also goes away for null or
        // malformed replies.
        this.activity.showLoading(false, R.string.connecting);
        if (result != null) {
            try {
                JSONObject jo = new JSONObject((String) result);
                String code = jo.getString("code");
                String msg = jo.getString("msg");

                if (code != null && code.equals("0")) {
                    // The "data" string is passed unchanged as the web view's "url" extra.
                    String dataStr = jo.getString("data");
                    Intent intent = new Intent(this.activity, mWebview.class);
                    intent.putExtra("url", dataStr);
                    intent.putExtra("model", 1);
                    this.activity.startActivity(intent);
                } else {
                    ToastUtil.showToast((Context)this.activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
