/*
 * Handles a reply carrying a web page address. On code 0 the data string is opened in mWebview
 * with the url extra and model 1; otherwise the server's msg is toasted. The loading indicator is
 * hidden first, even for a null reply, and a malformed reply is only logged.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class OpenWebPageCallback implements ResponseListener {
    final CircleNewsActivity activity;

    OpenWebPageCallback(CircleNewsActivity circleNewsActivity) {
        this.activity = circleNewsActivity;
    }

    @Override
    public void onResult(Object response) {
        activity.showLoading(false,R.string.connecting);
        if(response != null){
            try {
                JSONObject jObject = new JSONObject((String) response);
                String code = jObject.getString("code");
                // msg is read before the code check, so a reply without msg fails to parse even
                // when the code is 0.
                String msg = jObject.getString("msg");

                if(code != null &&  code.equals("0")){
                    String url =jObject.getString("data");

                    Intent wintent=new Intent(activity,mWebview.class);
                    wintent.putExtra("url", url);
                    wintent.putExtra("model", 1);
                    activity.startActivity(wintent);
                }else{
                    ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
