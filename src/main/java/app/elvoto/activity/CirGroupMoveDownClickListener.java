/*
 * Handles the move-down button. It finds the row two parents above the button, takes the data item
 * tagged on that row's add_cir view, and passes the item's parent id and circle id to
 * sendChildCircleReply with 2.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupMoveDownClickListener implements OnClickListener {
    final CirGroupManagerActivity activity;

    CirGroupMoveDownClickListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(R.id.add_cir).getTag();
        activity.sendChildCircleReply(activity.selectedItem.getParendId(), activity.selectedItem.getCircle_id(), 2);
    }
}
