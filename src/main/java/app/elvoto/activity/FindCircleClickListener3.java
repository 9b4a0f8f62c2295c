/*
 * Opens CircleDataActivity for the circle tapped in FindActivity's grid; plain startActivity is
 * used, so no result comes back.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class FindCircleClickListener3 implements View.OnClickListener {
    final FindActivity activity;

    FindCircleClickListener3(FindActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The circledataItem is read from the tag of the R.id.name view in the clicked view's
        // parent.
        View view_name = ((View) view.getParent()).findViewById(R.id.name);
        circledataItem item = (circledataItem) view_name.getTag();
        Intent intent = new Intent(activity, CircleDataActivity.class);
        intent.putExtra("circleId", item.circle_id);
        activity.startActivity(intent);
    }
}
