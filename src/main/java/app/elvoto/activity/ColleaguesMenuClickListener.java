/*
 * Handles the menu button on a circle row, whose tag holds the circle's data item. Type-1 or
 * joined circles toggle the exit-confirmation dialog with the item attached as extra data.
 * Unjoined type-3 circles (is_in_circle 2) show the join-by-key popup, centred on the manager
 * layout, with the item as the popup's tag. Other items do nothing.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class ColleaguesMenuClickListener implements View.OnClickListener {
  ColleaguesMenuClickListener(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    CirGroupDataItem item = (CirGroupDataItem) v.getTag();

    if (item.getType() == 1 || item.getIs_in_circle() == 1) {
      activity.exitNoticeDialog.setExtraData(item);
      if (activity.exitNoticeDialog.isShowing()) {
        activity.exitNoticeDialog.dismiss();
      } else {
        activity.exitNoticeDialog.show();
      }
    } else if (item.getType() == 3
        && item.getIs_in_circle() == 2) {
      activity.addByKeyPopup.getContentView().setTag(item);
      activity.showPopupAtLocation(activity.addByKeyPopup, R.id.big_cir_group_manager_ll,
          Gravity.CENTER, 0, 0);
      activity.myExpandableListAdapter.notifyDataSetChanged();
    }
  }

  final ColleaguesCirGroupActivity activity;
}
