/*
 * Opens a tapped circle from the selection list. The circledataItem comes from the row's head_fl
 * view. Members go to the circle's news screen and non-members to its data screen.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class SelAssCirItemClickListener implements View.OnClickListener {

    private final SelAssCirActivity activity;

    SelAssCirItemClickListener(SelAssCirActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        circledataItem group = (circledataItem) v
                .findViewById(R.id.head_fl).getTag();
        // is_in_circle 1 counts as a member; every other value, including the default 2 set while
        // loading, leads to the data page.
        if (group.is_in_circle == 1) {
            Intent circleNewsIntent = new Intent(activity,
                    CircleNewsActivity.class);
            circleNewsIntent.putExtra("circle_id", group.circle_id);
            circleNewsIntent.putExtra("titlename", group.circle_name);
            // The news screen is opened with root_circle_id "0" and model 2 for circles reached
            // from this list.
            circleNewsIntent.putExtra("root_circle_id", "0");
            circleNewsIntent.putExtra("model", 2);
            activity.startActivity(circleNewsIntent);
        } else {
            Intent circleDataIntent = new Intent(activity,
                    CircleDataActivity.class);
            circleDataIntent.putExtra("circleId", group.circle_id);
            activity.startActivity(circleDataIntent);
        }
    }
}
