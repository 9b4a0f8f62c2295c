/*
 * Opens the circle of a tapped news item: the view's tag must hold an AllNewsItem, whose circle_id
 * and circle_name go to switchCircle.
 */
package app.elvoto.activity;

import android.view.View;

import lww.wecircle.datamodel.AllNewsItem;

class CircleClickListener implements View.OnClickListener {
    final CircleNewsActivity activity;

    CircleClickListener(final CircleNewsActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View view) {
        AllNewsItem t = (AllNewsItem) view.getTag();
        activity.switchCircle(t.circle_id, t.circle_name);
    }
}
