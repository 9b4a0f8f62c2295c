/*
 * Handles the no button: dismisses the dialog, but only while it is showing.
 */
package lww.wecircle.view;

import android.view.View;

class YesOrNoDialogCancelListener
  implements View.OnClickListener
{
  final YesOrNoDialog dialog;

  YesOrNoDialogCancelListener(YesOrNoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    if (this.dialog.isShowing())
      this.dialog.dismiss();
  }
}
