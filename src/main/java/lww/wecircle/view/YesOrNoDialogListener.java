package lww.wecircle.view;

/**
 * Receives the dialog and the input box's text when the yes button is pressed. The dialog stays
 * open unless the callback dismisses it.
 */
public abstract interface YesOrNoDialogListener
{
  public abstract void onConfirm(YesOrNoDialog dialog, String text);
}
