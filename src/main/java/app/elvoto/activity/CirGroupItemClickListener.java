/*
 * Toggles the item menu popup for a tapped row. The data item tagged on the row's add_cir child
 * becomes the selection, and the menu is bound to it. The popup then opens at the bottom of the
 * manager layout, or closes if it is already showing.
 */
package app.elvoto.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupItemClickListener implements OnItemClickListener {
    final CirGroupManagerActivity activity;

    CirGroupItemClickListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedItem = (CirGroupDataItem) view.findViewById(R.id.add_cir).getTag();
        if (activity.selectedItem != null) {
            activity.bindItemMenu(activity.selectedItem);
        }
        if (activity.itemMenuPopup.isShowing()) {
            activity.itemMenuPopup.dismiss();
        } else {
            activity.itemMenuPopup.showAtLocation((View) activity.findViewById(R.id.cir_group_manager_ll), Gravity.BOTTOM, 0, 0);
        }
    }
}
