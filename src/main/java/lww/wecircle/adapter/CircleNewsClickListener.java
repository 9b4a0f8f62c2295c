/*
 * Opens CircleNewsActivity for the circledataItem stored as the clicked view's tag, passing its id
 * and name; the "model" extra is 3 for the circle whose id is "1" and 2 for any other, so the tag
 * must be a circledataItem with a non-null circle_id.
 */
package lww.wecircle.adapter;

import android.content.Intent;
import android.view.View;

import app.elvoto.activity.CircleNewsActivity;
import lww.wecircle.datamodel.circledataItem;

class CircleNewsClickListener implements View.OnClickListener {
    final MyCirclesExpandableAdapter adapter;

    CircleNewsClickListener(MyCirclesExpandableAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        circledataItem circle = (circledataItem) v.getTag();
        Intent i = new Intent(adapter.activity,
                CircleNewsActivity.class);
        i.putExtra("circle_id", circle.circle_id);
        i.putExtra("titlename", circle.circle_name);
        if (circle.circle_id.equals("1")) {
            i.putExtra("model", 3);
        } else {
            i.putExtra("model", 2);
        }
        adapter.activity.startActivity(i);
    }
}
