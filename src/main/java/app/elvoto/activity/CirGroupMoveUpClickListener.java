/*
 * Handles the move-up button with the same row lookup as move-down: the button's grandparent view,
 * then its add_cir tag. It calls sendChildCircleReply with the item's parent id, circle id and 1.
 */
package app.elvoto.activity;

import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupMoveUpClickListener implements OnClickListener {
    final CirGroupManagerActivity activity;

    CirGroupMoveUpClickListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedItem = (CirGroupDataItem) ((View) v.getParent().getParent()).findViewById(R.id.add_cir).getTag();
        activity.sendChildCircleReply(activity.selectedItem.getParendId(), activity.selectedItem.getCircle_id(), 1);
    }
}
