/*
 * Toggles the confirmation dialog for a circle group. The group from the clicked view's tag is
 * attached to the dialog, and the dialog is then dismissed if it is showing or shown if it is not.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.CirGroupDataItem;

class PopupClickListener implements View.OnClickListener {
    final IndustryCirGroupActivity activity;

    PopupClickListener(IndustryCirGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CirGroupDataItem group = (CirGroupDataItem) v.getTag();
        // The group is attached even when the dialog is being dismissed, replacing whatever group
        // was attached before.
        activity.exitDialog.setExtraData(group);
        if (activity.exitDialog.isShowing()) {
            activity.exitDialog.dismiss();
        } else {
            activity.exitDialog.show();
        }
    }
}
