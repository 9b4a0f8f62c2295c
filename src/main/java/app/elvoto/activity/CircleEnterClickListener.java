/*
 * Handles a tap on a circle row in the relation screen. A member of the circle goes straight into
 * it; anyone else is sent to the circle's data page.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupItem;

class CircleEnterClickListener implements View.OnClickListener {
    private final RelativeCircleActivity activity;

    CircleEnterClickListener(RelativeCircleActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // The CirGroupItem is tagged on the row's circle_title view, one parent above the tapped
        // view; a missing tag makes the tap do nothing.
        View v = (View) view.getParent();
        View id = v.findViewById(R.id.circle_title);
        CirGroupItem item = (CirGroupItem) id.getTag();
        if (item != null) {
            if (item.is_in_circle == 1) {
                activity.openCircle(item);
                return;
            }
            Intent intent = new Intent(activity, CircleDataActivity.class);
            intent.putExtra("circleId", item.circle_id);
            // Request code 101 is what the activity receives back with this screen's result.
            activity.startActivityForResult(intent, 101);
        }
    }
}
