/*
 * Handles the server reply for an advertising link. The reply string is parsed as JSON; when
 * "code" is not "0" the server's "msg" is shown in a short toast, otherwise the "data" value is
 * opened in mWebview as its "url" extra with model 1. A null reply does nothing, and parse errors
 * are only printed.
 */
package app.elvoto.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DebugLog;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class AdLinkCallback implements ResponseListener {
   final AdvertisingLinkActivity activity;

   AdLinkCallback(AdvertisingLinkActivity activity){
      this.activity = activity;
   }

   @Override
   public void onResult(Object result) {
      if(result != null) {
         try {
            JSONObject data = new JSONObject((String)result);
            String code = data.getString("code");
            if(code == null || !code.equals("0")) {
               String msg = data.getString("msg");
               ToastUtil.showToast((Context)this.activity, msg, Toast.LENGTH_SHORT);
               return;
            }

            String url = data.getString("data");
            DebugLog.logDebug("data--------", url);
            Intent intent = new Intent((Context)this.activity, mWebview.class);
            intent.putExtra("url", url);
            intent.putExtra("model", 1);
            this.activity.startActivity(intent);
            // finish runs after the web view is started, so this activity leaves the back stack
            // and going back from the web view does not return here.
            this.activity.finish();
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

   }
}
