/*
 * Receives circle lists keyed by a status code and acts only on the first key.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.util.SparseArray;

import java.util.List;

import lww.wecircle.callback.ResultCallback;
import lww.wecircle.datamodel.Circle;

class ChooseCircleResultCallback implements ResultCallback<SparseArray<List<Circle>>> {
    final ChooseCircleActivity activity;

    ChooseCircleResultCallback(ChooseCircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(SparseArray<List<Circle>> result) {
        if (result != null) {
            // Key 0 replaces the activity's circles with the list stored under 0 and hands them to
            // the adapter. Key 9999 broadcasts the "token_overtime" action, and any other key is
            // ignored.
            switch (result.keyAt(0)) {
                case 0:
                    // Clear followed by addAll refills the same circles list object in place.
                    activity.circles.clear();
                    activity.circles.addAll(result.get(0));
                    activity.circleAdapter.setCircles(activity.circles);
                    break;
                case 9999:
                    Intent intent = new Intent();
                    intent.setAction("token_overtime");
                    activity.sendBroadcast(intent);
                    break;
                default:
                    break;
            }
        }
    }
}
