/*
 * Handles the reply to a circle report. It first hides the loading indicator, and on code "0" it
 * shows a dialog with only a confirm button, titled with the jubao string and carrying the server
 * msg, then clears activity.reportEnabled.
 */
package app.elvoto.activity;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.DialogBuilder;

import org.json.JSONObject;

class CircleIntroReportCallback implements ResponseListener {

   private final CircleIntroActivity activity;

   public CircleIntroReportCallback(CircleIntroActivity activity) {
      this.activity = activity;
   }

   public void onResult(Object result) {
      try {
         activity.showLoading(false, R.string.connecting);

         if (result != null) {
            JSONObject jsonObject = new JSONObject((String) result);
            String code = jsonObject.getString("code");
            String msg = jsonObject.getString("msg");
            // The data value is read and thrown away, but a reply without a data key throws here
            // and no dialog appears.
            jsonObject.getString("data");

            if (code.equals("0")) {
               final DialogBuilder builder = new DialogBuilder(activity, false, true, 2);
               builder.setTitle(activity.getString(R.string.jubao));
               builder.setMessage(msg);
               builder.setBackButton(activity.getString(R.string.confirm),
                     new CircleIntroDismissListener(this));
               builder.create().show();
               // This is cleared only after a "0" reply; any other code, or a parse failure,
               // leaves reportEnabled as it was.
               activity.reportEnabled = false;
               return;
            }
         }
      } catch (Exception e) {
      }
   }

}
