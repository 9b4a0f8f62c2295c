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
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Tapping the row that is already selected does nothing. A new selection stores the circle
        // and redraws the list so the check icons follow selectedPosition.
        if (activity.selectedPosition != arg2) {
            activity.selectedPosition = arg2;
            activity.selectedCircle = (Circle) activity.listView.getItemAtPosition(activity.selectedPosition);
            activity.circleAdapter.notifyDataSetChanged();
        }
    }
}
