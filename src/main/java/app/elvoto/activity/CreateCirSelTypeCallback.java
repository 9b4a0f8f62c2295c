/*
 * Reply handler for creating a circle from the type-selection screen. After the loading indicator
 * is hidden, code "0" takes the new circle's id from data, opens CirGroupManagerActivity for it
 * with model 1 and type 1, and finishes the selection screen so Back does not return to it. Other
 * codes show the server msg.
 */
package app.elvoto.activity;

import android.content.Intent;
import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class CreateCirSelTypeCallback implements ResponseListener {
  CreateCirSelTypeCallback(CreateCirSelTypeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);
    if (r == null) return;
    try {
      JSONObject response = new JSONObject((String) r);
      String code = response.getString("code");
      if (code != null && code.equals("0")) {
        String circleId = response.getString("data");
        Intent intent = new Intent(activity, CirGroupManagerActivity.class);
        intent.putExtra("circleid", circleId);
        intent.putExtra("model", 1);
        intent.putExtra("type", 1);
        activity.startActivity(intent);
        activity.finish();
      } else {
        String msg = response.getString("msg");
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final CreateCirSelTypeActivity activity;
}
