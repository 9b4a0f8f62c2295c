/*
 * Opens CreateCirgroupStep1Activity to edit the circle whose data item is the clicked view's tag.
 * It passes the circle's id and name along with the activity's root circle id and model.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import lww.wecircle.datamodel.CirGroupDataItem;

class CirGroupEditClickListener implements OnClickListener {
    final CirGroupManagerActivity activity;

    CirGroupEditClickListener(CirGroupManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.selectedItem = (CirGroupDataItem) v.getTag();
        Intent intent = new Intent(activity, CreateCirgroupStep1Activity.class);
        intent.putExtra("circle_id", activity.selectedItem.getCircle_id());
        intent.putExtra("circle_name", activity.selectedItem.getCircle_name());
        intent.putExtra("root_circle_id", activity.rootCircleId);
        intent.putExtra("model", activity.model);
        // Started for a result with request code 102, so the outcome returns to the activity's
        // result handler under that code.
        activity.startActivityForResult(intent, 102);
    }
}
