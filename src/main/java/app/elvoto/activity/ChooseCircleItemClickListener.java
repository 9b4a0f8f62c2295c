/*
 * Tracks the single selection in the circle chooser. A click on a different row stores its
 * position and Circle in the activity and redraws the list so the check icons follow.
 */
package app.elvoto.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import lww.wecircle.datamodel.Circle;

class ChooseCircleItemClickListener implements OnItemClickListener {
    final ChooseCircleActivity activity;

    ChooseCircleItemClickListener(ChooseCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Tapping the row that is already selected does nothing, so a second tap cannot clear the
        // selection.
        if (activity.selectedPosition != position) {
            activity.selectedPosition = position;
            activity.selectedCircle = (Circle) activity.listView.getItemAtPosition(activity.selectedPosition);
            activity.circleAdapter.notifyDataSetChanged();
        }
    }
}
