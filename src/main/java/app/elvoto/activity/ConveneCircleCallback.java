/*
 * Receives the result of convening a circle as a SparseArray whose first key selects the outcome.
 * Key 0 copies the returned circle's id, circle id and key into the activity's convenedCircle,
 * returns it in the result intent and finishes the activity. Key 9999 broadcasts token_overtime.
 * Other keys and a null result only hide the loading indicator.
 */
package app.elvoto.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import lww.wecircle.R;
import lww.wecircle.callback.ResultCallback;
import lww.wecircle.datamodel.Circle;

class ConveneCircleCallback implements ResultCallback<SparseArray<Circle>> {
  ConveneCircleCallback(ConveneActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(SparseArray<Circle> result) {
    activity.showLoading(false, R.string.connecting);
    if (result == null) return;
    switch (result.keyAt(0)) {
      case 0:
        Circle circle = result.get(0);
        if (circle != null) {
          activity.convenedCircle.setId(circle.getId());
          activity.convenedCircle.setCircle_id(circle.getCircle_id());
          activity.convenedCircle.setCircle_key(circle.getCircle_key());
        }

        // If the returned circle is null, the activity still finishes and returns convenedCircle
        // unchanged.
        Intent intent = new Intent();
        intent.putExtra("circle", activity.convenedCircle);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
        break;
      case 9999:
        Intent toKickOut = new Intent();
        toKickOut.setAction("token_overtime");
        activity.sendBroadcast(toKickOut);
        break;
    }
  }

  final ConveneActivity activity;
}
