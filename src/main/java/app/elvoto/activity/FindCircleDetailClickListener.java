/*
 * Opens CircleDataActivity for a tapped circle row, requesting a result with code 101. The circle
 * comes from the FindCircleData stored as the tag of the row's circle_title child view.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.view.View;

import lww.wecircle.R;
import lww.wecircle.datamodel.FindCircleData;

class FindCircleDetailClickListener implements View.OnClickListener {
    final FindCircleActivity activity;

    FindCircleDetailClickListener(FindCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The tag sits on the child view, not on v, so the row must set it when bound; without it
        // tag.circle_id fails.
        FindCircleData tag = (FindCircleData) v.findViewById(R.id.circle_title).getTag();

        Intent intent = new Intent(activity, CircleDataActivity.class);
        intent.putExtra("circleId", tag.circle_id);
        activity.startActivityForResult(intent, 101);
    }
}
