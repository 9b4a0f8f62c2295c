/*
 * Opens CircleDataActivity for an ad circle tapped in FindCircle2Activity, for a result with
 * request code 101.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.circledataItem;

class FindCircle2ItemClickListener implements View.OnClickListener {
    final FindCircle2Activity activity;

    FindCircle2ItemClickListener(FindCircle2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The circledataItem is the tag of the sibling R.id.name view, found through the clicked
        // view's parent, so both must share one parent.
        View view_name = ((View) view.getParent()).findViewById(R.id.name);
        circledataItem item = (circledataItem) view_name.getTag();
        Intent intent = new Intent(activity, CircleDataActivity.class);
        intent.putExtra("circleId", item.circle_id);
        activity.startActivityForResult(intent, 101);
    }
}
