/*
 * Confirm handler for the exit dialog. It reads back the data item the menu listener stored as the
 * dialog's extra data, asks the activity to quit that circle, and closes the dialog if it is still
 * showing.
 */
package app.elvoto.activity;

import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.view.YesOrNoDialog;
import lww.wecircle.view.YesOrNoDialogListener;

class ColleaguesPopupConfirmListener implements YesOrNoDialogListener {
  ColleaguesPopupConfirmListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onConfirm(YesOrNoDialog dialog, String result) {
    final CirGroupDataItem item = (CirGroupDataItem) dialog.getExtraData();
    activity.quitCircle(item);

    if (activity.exitNoticeDialog.isShowing()) {
      activity.exitNoticeDialog.dismiss();
    }
  }

  final ColleaguesCirGroupActivity activity;
}
