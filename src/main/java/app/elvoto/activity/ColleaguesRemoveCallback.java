/*
 * Reply handler for removing a circle on the colleagues screen. Once the loading indicator is
 * hidden, code "0" passes the stored item's circle id to removeCircleItem, the same method the
 * circle-removed broadcast receiver calls; any other code shows the server msg.
 */
package app.elvoto.activity;

import android.widget.Toast;

import lww.wecircle.R;
import lww.wecircle.datamodel.CirGroupDataItem;
import lww.wecircle.net.ResponseListener;
import lww.wecircle.utils.ToastUtil;

import org.json.JSONObject;

class ColleaguesRemoveCallback implements ResponseListener {
  ColleaguesRemoveCallback(ColleaguesCirGroupActivity activity, CirGroupDataItem item) {
    this.activity = activity;
    this.item = item;
  }

  @Override
  public void onResult(Object r) {
    activity.showLoading(false, R.string.connecting);
    if (r == null) return;
    try {
      JSONObject response = new JSONObject((String) r);
      String code = response.getString("code");
      if (code != null && code.equals("0")) {
        activity.removeCircleItem(this.item.getCircle_id());
      } else {
        String msg = response.getString("msg");
        ToastUtil.showToast(activity, msg, Toast.LENGTH_SHORT);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  final ColleaguesCirGroupActivity activity;
  private final CirGroupDataItem item;
}
