/*
 * Reply handler for colleagues-screen requests that change circle data. After the loading
 * indicator is hidden, code "0" calls the activity's loadCompanyCircles, and any other code shows
 * the server msg. msg is read before the check, so a successful reply without msg is only logged
 * and triggers no reload.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ColleaguesRefreshCallback implements ResponseListener {
  ColleaguesRefreshCallback(ColleaguesCirGroupActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);
    if (r == null) return;
    try {
      JSONObject response = new JSONObject((String) r);
      String code = response.getString("code");
      String msg = response.getString("msg");
      if (code != null && code.equals("0")) {
        activity.loadCompanyCircles();
      } else {
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final ColleaguesCirGroupActivity activity;
}
