/*
 * Handles the result of cancelling a circle the user convened from the nearby list. The first key
 * of the result is the status code. 9999 broadcasts a token-timeout action, and 0 removes the
 * circle from the activity's list and redraws it. Any other code only hides the loading indicator
 * and stops the pull refresh.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.util.SparseArray;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.datamodel.Circle;
import lww.wecircle.utils.ToastUtil;

class CancelConveneCallback implements ResultCallback<SparseArray<String>> {
    private final Circle circle;

    final NearbyCircleActivity activity;

    CancelConveneCallback(NearbyCircleActivity activity, Circle circle) {
        this.activity = activity;
        this.circle = circle;
    }

    @Override
    public void onResult(SparseArray<String> result) {
        activity.showLoading(false, R.string.connecting);
        if (result != null) {
            activity.circleListView.stopRefresh();
            switch (result.keyAt(0)) {
                // session token expired
                case 9999:
                    Intent i = new Intent();
                    i.setAction("token_overtime");
                    activity.sendBroadcast(i);
                    break;

                case 0:
                    // The removal must come before notifyDataSetChanged, because the adapter reads
                    // its count straight from this list.
                    activity.circles.remove(circle);
                    ToastUtil.showToastRes(activity.getApplicationContext(),
                            R.string.cancel_convene_success, Toast.LENGTH_SHORT);
                    activity.circleAdapter.notifyDataSetChanged();
                    break;
            }

        }
    }
}
