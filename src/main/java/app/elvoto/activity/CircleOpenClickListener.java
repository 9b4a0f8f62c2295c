/*
 * Opens a circle screen when a view tagged with an AllNewsItem is clicked; a view without that tag
 * type fails the cast. Members of the item's circle go to CircleNewsActivity with the circle id,
 * circle name and a display model. Non-members go to CircleDataActivity with only the circle id.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class CircleOpenClickListener implements View.OnClickListener {
    final CirNoticesActivity activity;

    CircleOpenClickListener(CirNoticesActivity cirNotice) {
        activity = cirNotice;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem item = (AllNewsItem) view.getTag();
        if (item.is_in_circle == 1) {
            Intent intent = new Intent(
                    activity, CircleNewsActivity.class);
            intent.putExtra("circle_id",
                    item.circle_id);
            intent.putExtra("titlename", item.circle_name);
            // Circle id "1" gets model 3, and every other circle gets model 2.
            if (item.circle_id.equals("1")) {
                intent.putExtra("model", 3);
            } else {
                intent.putExtra("model", 2);
            }
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(activity,
                    CircleDataActivity.class);
            intent.putExtra("circleId", item.circle_id);
            activity.startActivity(intent);
        }
    }
}
