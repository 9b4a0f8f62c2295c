package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

/**
 * A long press toggles the item menu popup for the pressed row.
 */
class CirGroupLongClickListener implements OnItemLongClickListener {
    final CirGroupManagerActivity activity;

    CirGroupLongClickListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's item is read from the tag on its add_cir view.
        activity.selectedItem = (CirGroupDataItem) view.findViewById(R.id.add_cir).getTag();
        if (activity.selectedItem != null) {
            activity.bindItemMenu(activity.selectedItem);
        }
        if (activity.itemMenuPopup.isShowing()) {
            activity.itemMenuPopup.dismiss();
        } else {
            activity.itemMenuPopup.showAtLocation((View) activity.findViewById(R.id.cir_group_manager_ll), Gravity.BOTTOM, 0, 0);
        }
        // Returning true consumes the long press, so the list does not also deliver an item click
        // that would close the popup again.
        return true;
    }
}
