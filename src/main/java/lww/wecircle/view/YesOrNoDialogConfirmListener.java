/*
 * Handles the yes button: with a listener set, it passes on the dialog and the input text and
 * leaves closing to the listener; with no listener, it dismisses the dialog.
 */
package lww.wecircle.view;

import android.view.View;

class YesOrNoDialogConfirmListener
  implements View.OnClickListener
{
  final YesOrNoDialog dialog;

  YesOrNoDialogConfirmListener(YesOrNoDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v)
  {
    if (this.dialog.listener != null)
    {
      this.dialog.listener.onConfirm(this.dialog, this.dialog.inputEdit.getText().toString());
      return;
    }
    if (this.dialog.isShowing())
      this.dialog.dismiss();
  }
}
