/*
 * Toggles exitDialog for a tapped job item. The item from the view's tag is stored as the dialog's
 * extra data, so a confirm can find it, and the dialog is then dismissed if showing or shown
 * otherwise.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.CirGroupDataItem;

class JobPopupClickListener implements View.OnClickListener {
    final JobCirGroupActivity activity;

    JobPopupClickListener(JobCirGroupActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag();
        CirGroupDataItem item = (CirGroupDataItem)tag;
        this.activity.exitDialog.setExtraData(item);
        if(this.activity.exitDialog.isShowing()) {
            this.activity.exitDialog.dismiss();
        } else {
            this.activity.exitDialog.show();
        }

    }
}
