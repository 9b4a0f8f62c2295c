/*
 * Click handler for the confirm button of the report dialog built in CircleIntroReportCallback;
 * whichever button index arrives, it just dismisses the dialog.
 */
package app.elvoto.activity;

import android.content.DialogInterface;

class CircleIntroDismissListener implements DialogInterface.OnClickListener {

   private final CircleIntroReportCallback callback;

   CircleIntroDismissListener(CircleIntroReportCallback callback) {
      this.callback = callback;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      dialog.dismiss();
   }
}
