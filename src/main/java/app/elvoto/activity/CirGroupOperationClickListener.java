/*
 * Handles the per-row operation button, whose behavior depends on the activity's model value.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupOperationClickListener implements OnClickListener {
    final CirGroupManagerActivity activity;

    CirGroupOperationClickListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The button's direct parent is the row, and the row's add_cir child carries the data item
        // as its tag.
        activity.selectedItem = (CirGroupDataItem) ((View) v.getParent()).findViewById(R.id.add_cir).getTag();
        // In model 3, only circles with is_in_circle equal to 1 get the exit dialog. The item is
        // attached to the dialog for the confirm handler, and a second tap closes the dialog.
        if (activity.model == 3) {
            if (activity.selectedItem.getIs_in_circle() == 1) {
                activity.exitNoticeDialog.setExtraData(activity.selectedItem);
                if (activity.exitNoticeDialog.isShowing()) {
                    activity.exitNoticeDialog.dismiss();
                } else {
                    activity.exitNoticeDialog.show();
                }
            }
        } else if (activity.model != 4 && activity.model != 5) {
            activity.addChildPopup.getContentView().findViewById(R.id.confirm).setTag(activity.selectedItem);
            activity.addChildPopup.getContentView().findViewById(R.id.dialog_mid_ll).setVisibility(View.GONE);
            ((TextView) activity.addChildPopup.getContentView().findViewById(R.id.titletag)).setText(String.format(activity.getResources().getString(R.string.remove_cir_notice), activity.selectedItem.getCircle_name()));
            activity.showPopupAtLocation(activity.addChildPopup, R.id.cir_group_manager_ll, Gravity.CENTER, 0, 0);
        }
    }
}
