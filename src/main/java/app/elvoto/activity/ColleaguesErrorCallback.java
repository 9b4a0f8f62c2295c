/*
 * Reply handler for colleagues-screen requests that need only error feedback: it hides the loading
 * indicator and, for any code other than "0", shows the server's msg. Both code and msg are read
 * before the check, so a reply lacking msg throws JSONException and is only logged, even on
 * success.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ColleaguesErrorCallback implements ResponseListener {
  ColleaguesErrorCallback(ColleaguesCirGroupActivity activity) {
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
      } else {
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  final ColleaguesCirGroupActivity activity;
}
