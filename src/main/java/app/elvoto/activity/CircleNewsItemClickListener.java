/*
 * Opens the related-circle screen for a tapped news item, whose AllNewsItem is the view's tag. The
 * circle id comes from the activity, while the permission and name come from the item.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class CircleNewsItemClickListener implements View.OnClickListener {

    final CircleNewsActivity activity;

    CircleNewsItemClickListener(CircleNewsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        AllNewsItem item = (AllNewsItem) view.getTag();
        Intent intent = new Intent(activity, RelativeCircleActivity.class);
        intent.putExtra("circleid", activity.circleId);
        intent.putExtra("circle_permission", item.circle_permission);
        intent.putExtra("circle_name", item.circle_name);
        activity.startActivity(intent);
    }
}
