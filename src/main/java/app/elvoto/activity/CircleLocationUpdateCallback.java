/*
 * Handles the reply to the circle location update. Code "0" finishes CircleLocationActivity with
 * RESULT_OK, reaching it through the click listener's activity field. Any other code toasts the
 * server msg and the screen stays open.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.widget.Toast;

import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CircleLocationUpdateCallback implements ResponseListener {

   private final CircleLocationClickListener clickListener;

   CircleLocationUpdateCallback(CircleLocationClickListener clickListener) {
      this.clickListener = clickListener;
   }

   @Override
   public void onResult(Object result) {
      if (result != null) {
         try {
            JSONObject jsonObject = new JSONObject((String) result);
            String code = jsonObject.getString("code");
            if (code != null && code.equals("0")) {
               clickListener.activity.finishWithResult(Activity.RESULT_OK);
            } else {
               String msg = jsonObject.getString("msg");
               ToastUtil.showToast(clickListener.activity, msg, Toast.LENGTH_SHORT);
            }
         } catch (Exception e) {
            // A reply that cannot be parsed is only printed, and the screen stays open with no
            // message.
            e.printStackTrace();
         }
      }
   }

}
