/*
 * Handles the reply to an invite sent from a friend row. On code "0" the row's TextView is set to
 * the R.string.lh_have_invate text and disabled so it cannot be pressed again, and a success toast
 * is shown. Other codes show the server's "msg".
 */
package app.elvoto.activity;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class InviteCallback implements ResponseListener {
   private final TextView textView;
   final InviteCircleMemberActivity activity;

   InviteCallback(InviteCircleMemberActivity activity, TextView textView){
      this.activity = activity;
      this.textView = textView;
   }

   @Override
   public void onResult(Object result) {
      try {
         if(result != null) {
            JSONObject data = new JSONObject((String)result);
            String code = data.getString("code");
            // "msg" is read before the code is checked, so a reply without it goes to the catch
            // even on success.
            String msg = data.getString("msg");
            if(code != null && code.equals("0")) {
               textView.setText(this.activity.getString(R.string.lh_have_invate));
               textView.setEnabled(false);
               ToastUtil.showToast((Context)this.activity, this.activity.getString(R.string.invite_suss), Toast.LENGTH_SHORT);
            } else {
               ToastUtil.showToast(this.activity, msg, Toast.LENGTH_SHORT);
            }
         }

         // Runs for null, success and error replies alike; when parsing throws, the catch
         // calls it instead.
         this.activity.finishLoading();
      } catch (Exception e) {
         e.printStackTrace();
         this.activity.finishLoading();
      }
   }
}
